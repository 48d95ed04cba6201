/*
 * IV comparison operators with an id for byId and a display label; next cycles in declaration
 * order, wrapping from EQUAL back to GREATER_OR_EQUAL.
 */
package com.selvomex.cobblemon_incubator.util

enum class IvOperator(val id: String, val label: String) {
    GREATER_OR_EQUAL("ge", ">="),
    LESS_OR_EQUAL("le", "<="),
    EQUAL("eq", "=");

    fun next(): IvOperator {
        return entries[(ordinal + 1) % entries.size]
    }

    companion object {
        fun byId(id: String): IvOperator? = entries.firstOrNull { it.id == id }
    }
}
