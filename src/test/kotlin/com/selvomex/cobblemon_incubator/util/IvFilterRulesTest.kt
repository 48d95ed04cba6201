/*
 * Checks the IvOperator and RejectAction enums and IvRule: next() cycles through each enum's
 * constants, byId finds a constant by its short id and gives null for anything else, and matches
 * compares a value with the threshold.
 */
package com.selvomex.cobblemon_incubator.util

import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test

class IvFilterRulesTest {
    @Test
    fun operatorsCycleAndAreFoundById() {
        assertEquals(IvOperator.LESS_OR_EQUAL, IvOperator.GREATER_OR_EQUAL.next())
        assertEquals(IvOperator.EQUAL, IvOperator.LESS_OR_EQUAL.next())
        assertEquals(IvOperator.GREATER_OR_EQUAL, IvOperator.EQUAL.next())
        assertEquals(IvOperator.LESS_OR_EQUAL, IvOperator.byId("le"))
        // byId takes ids such as le, not the symbol, so >= gives null.
        assertNull(IvOperator.byId(">="))
    }

    @Test
    fun rulesCompareAtAndBesideTheThreshold() {
        val atLeast = IvRule(IvOperator.GREATER_OR_EQUAL, 20)
        assertTrue(atLeast.matches(20) && atLeast.matches(21))
        assertFalse(atLeast.matches(19))
        val atMost = IvRule(IvOperator.LESS_OR_EQUAL, 20)
        assertTrue(atMost.matches(20) && atMost.matches(19))
        assertFalse(atMost.matches(21))
        val exactly = IvRule(IvOperator.EQUAL, 20)
        assertTrue(exactly.matches(20))
        assertFalse(exactly.matches(19) || exactly.matches(21))
    }

    @Test
    fun rejectActionsCycleAndAreFoundById() {
        // With two actions, next() swaps OUTPUT and DELETE.
        assertEquals(RejectAction.DELETE, RejectAction.OUTPUT.next())
        assertEquals(RejectAction.OUTPUT, RejectAction.DELETE.next())
        assertEquals(RejectAction.DELETE, RejectAction.byId("delete"))
        assertNull(RejectAction.byId("keep"))
    }
}
