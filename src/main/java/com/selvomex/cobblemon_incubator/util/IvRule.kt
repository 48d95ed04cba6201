/*
 * Pairs an IvOperator with a threshold: LESS_OR_EQUAL with 10 accepts an IV of 10 but not 11.
 */
package com.selvomex.cobblemon_incubator.util

data class IvRule(val operator: IvOperator, val value: Int) {
    fun matches(actual: Int): Boolean = when (operator) {
        IvOperator.GREATER_OR_EQUAL -> actual >= value
        IvOperator.LESS_OR_EQUAL -> actual <= value
        IvOperator.EQUAL -> actual == value
    }
}
