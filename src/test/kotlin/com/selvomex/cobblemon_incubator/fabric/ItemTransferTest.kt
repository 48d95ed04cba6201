/*
 * Exercises PlatformHelper.transfer against a plain two-slot or one-slot container put straight
 * into the world's block-entity map at one position. Insertion tops up matching stacks, spills
 * into empty slots, shrinks the given stack and returns whether anything moved. Extraction returns
 * an empty stack when there is no container, nothing to take or a zero count, and the given stack
 * is left as it was when insertion fails.
 */
package com.selvomex.cobblemon_incubator.fabric

import com.selvomex.cobblemon_incubator.TestHost
import com.selvomex.cobblemon_incubator.TestHost.Companion.egg
import com.selvomex.cobblemon_incubator.registry.ModRegistries
import com.selvomex.cobblemon_incubator.util.PlatformHelper
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import net.minecraft.class_1277
import net.minecraft.class_1799
import net.minecraft.class_2338
import net.minecraft.class_2350
import org.junit.jupiter.api.Test

class ItemTransferTest {
    private val host = TestHost()
    private val world = host.server.method_30002()
    private val pos = class_2338(3, 64, 3)
    private val transfer = PlatformHelper.transfer!!

    @Test
    fun eggsGoIntoAnInventoryBlockAndComeBackOut() {
        // The container is placed at pos without any block standing there.
        val chest = class_1277(2).also { world.blockEntities[pos] = it }
        chest.method_5447(0, egg("eevee", 60))
        val eggs = egg("eevee", 10)
        assertTrue(transfer.insertItem(world, pos, class_2350.field_11036, eggs))
        assertTrue(eggs.method_7960())
        // 60 + 10 eggs under a limit of 64: 4 top up slot 0 and the other 6 start slot 1.
        assertEquals(listOf(64, 6), listOf(chest.method_5438(0).method_7947(), chest.method_5438(1).method_7947()))

        // The five come out of slot 0, which drops from 64 to 59.
        val out = transfer.extractItem(world, pos, class_2350.field_11033, 1, 5)
        assertTrue(class_1799.method_7973(egg("eevee", 5), out))
        assertEquals(59, chest.method_5438(0).method_7947())
    }

    @Test
    fun nothingMovesWithoutStorageRoomOrItems() {
        val eggs = egg("eevee", 3)
        // Each test builds a fresh host, so nothing is at pos yet: insertion fails and extraction
        // gives an empty stack.
        assertFalse(transfer.insertItem(world, pos, class_2350.field_11036, eggs))
        assertTrue(transfer.extractItem(world, pos, class_2350.field_11033, 0, 1).method_7960())

        val full = class_1277(1).also { world.blockEntities[pos] = it }
        full.method_5447(0, class_1799(ModRegistries.BREEDING_SCANNER.get(), 64))
        // A full slot of scanners leaves the 3 eggs untouched, and asking for 0 items gives an
        // empty stack.
        assertFalse(transfer.insertItem(world, pos, class_2350.field_11036, eggs))
        assertEquals(3, eggs.method_7947())
        assertTrue(transfer.extractItem(world, pos, class_2350.field_11033, 0, 0).method_7960())

        full.method_5447(0, class_1799.field_8037)
        // An emptied container gives nothing back either.
        assertTrue(transfer.extractItem(world, pos, class_2350.field_11033, 0, 4).method_7960())
    }
}
