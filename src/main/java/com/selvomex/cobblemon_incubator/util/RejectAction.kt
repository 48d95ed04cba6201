/*
 * Lists the reject actions, each pairing a lookup id with a translation key for its label.
 */
package com.selvomex.cobblemon_incubator.util

import net.minecraft.class_2561

enum class RejectAction(val id: String, val translationKey: String) {
    OUTPUT("output", "gui.cobblemon_incubator.filter.reject.output"),
    DELETE("delete", "gui.cobblemon_incubator.filter.reject.delete");

    fun component(): class_2561 = class_2561.method_43471(translationKey)

    /**
     * Cycles in declaration order, so OUTPUT goes to DELETE and DELETE wraps back to OUTPUT.
     */
    fun next(): RejectAction = entries[(ordinal + 1) % entries.size]

    companion object {
        /**
         * Returns null for an unknown id.
         */
        fun byId(id: String): RejectAction? = entries.firstOrNull { it.id == id }
    }
}
