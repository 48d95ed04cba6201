/*
 * Checks the pouch item and its menu against EggPouchSavedData: the pouch stack holds only an id
 * and a cached egg count, while the eggs live in saved data under that id. The tests cover using
 * the pouch on each side, holding it as the cursor stack in the player's own menu, clicks, swaps,
 * number keys, shift-clicks and throws inside the pouch menu, the deposit button, closing when the
 * pouch leaves its slot, and saving to disk. Eggs written straight to the saved data are followed
 * by refreshVisibleSlots before any click, so the menu's slots show them.
 */
package com.selvomex.cobblemon_incubator.item

import com.selvomex.cobblemon_incubator.TestHost
import com.selvomex.cobblemon_incubator.TestHost.Companion.egg
import com.selvomex.cobblemon_incubator.menu.EggPouchMenu
import com.selvomex.cobblemon_incubator.registry.ModRegistries
import com.selvomex.cobblemon_incubator.storage.EggPouchSavedData
import com.selvomex.cobblemon_incubator.util.CobbreedingCompat
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue
import net.minecraft.class_1268
import net.minecraft.class_1713
import net.minecraft.class_1799
import net.minecraft.class_2507
import net.minecraft.class_3417
import net.minecraft.class_9334
import net.minecraft.server.MinecraftServer
import org.junit.jupiter.api.Test

class EggPouchTest {
    private val host = TestHost()
    /**
     * Getters, so each use reads the current saved data and the open menu's pouch id.
     */
    private val data get() = EggPouchSavedData.get(host.server)
    private val stored get() = data.getEggs(host.menu.pouchUuid)
    private val cursor get() = host.menu.method_34255()
    private fun scanner(count: Int = 1) = class_1799(ModRegistries.BREEDING_SCANNER.get(), count)

    @Test
    fun usingThePouchOpensItOnTheServerAndOnlySwingsOnTheClient() {
        val pouch = class_1799(ModRegistries.EGG_POUCH.get())
        host.inventory[0] = pouch
        host.client.syncInventory()
        val clientStack = host.client.field_1724.method_5998(class_1268.field_5808)
        val clientResult = clientStack.method_7909().method_7836(host.client.field_1687, host.client.field_1724, class_1268.field_5808)
        // Use on the client only swings: the client stack gets no id and the server player stays
        // in the inventory menu.
        assertTrue(clientResult.swingHand)
        assertNull(EggPouchItem.getPouchUuid(clientStack))
        assertSame(host.player.playerMenu, host.player.field_7512)

        // Creating the id first lets eggs be stored before any use; using the pouch then syncs its
        // count to 2 and opens a menu for that same id.
        val uuid = EggPouchItem.getOrCreatePouchUuid(pouch)
        data.addEgg(uuid, egg("eevee"))
        data.addEgg(uuid, egg("ditto"))
        host.client.field_1761!!.method_2919(host.client.field_1724, class_1268.field_5808)
        assertEquals(2, EggPouchItem.getEggCount(pouch))
        assertEquals(uuid, assertIs<EggPouchMenu>(host.player.field_7512).pouchUuid)
    }

    @Test
    fun stackClicksStoreOneEggAndLeaveOtherItemsToTheGame() {
        val pouch = class_1799(ModRegistries.EGG_POUCH.get())
        val menu = host.player.playerMenu
        host.inventory[1] = egg("bulbasaur", 3)
        host.inventory[2] = scanner()
        menu.method_34254(pouch)
        // With the pouch on the cursor, a right click on a 3-egg stack stores one egg, leaves two
        // and plays exactly one sound.
        menu.method_7593(1, 1, class_1713.field_7790, host.player)
        assertEquals(2, host.inventory[1].method_7947())
        assertEquals(1, EggPouchItem.getEggCount(pouch))
        assertEquals(listOf(class_3417.field_34376), host.player.method_37908().sounds)

        // A scanner is not an egg: the game swaps it with the pouch.
        menu.method_7593(2, 1, class_1713.field_7790, host.player)
        assertSame(pouch, host.inventory[2])
        assertTrue(menu.method_34255().method_31574(ModRegistries.BREEDING_SCANNER.get()))

        // An egg stack on the cursor right-clicked onto the pouch stores one egg: the cursor goes
        // from 2 to 1 and both counts become 2.
        menu.method_34254(egg("charmander", 2))
        menu.method_7593(2, 1, class_1713.field_7790, host.player)
        assertEquals(1, menu.method_34255().method_7947())
        assertEquals(2, EggPouchItem.getEggCount(pouch))
        // The first store gave the pouch its id, so !! holds.
        assertEquals(2, data.getEggCount(EggPouchItem.getPouchUuid(pouch)!!))
    }

    @Test
    fun clicksInTheMenuTakePlaceSwapAndRefuse() {
        host.openPouch()
        data.addEgg(host.menu.pouchUuid, egg("bulbasaur"))
        host.menu.refreshVisibleSlots()
        // A left click on pouch slot 0 takes the egg out whole, with no data left in the component
        // CobbreedingCompat reads display data from, so it matches a fresh egg.
        host.click(0, 0, class_1713.field_7790)
        assertTrue(stored.isEmpty())
        assertNull(cursor.method_57824(class_9334.field_49628))
        assertTrue(class_1799.method_7973(egg("bulbasaur"), cursor))

        // An egg on the cursor clicked onto an empty pouch slot is stored.
        host.click(5, 0, class_1713.field_7790)
        assertEquals(1, stored.size)
        assertTrue(cursor.method_7960())

        host.menu.method_34254(egg("charmander"))
        // An egg clicked onto a filled slot swaps: charmander goes in, bulbasaur comes out.
        host.click(0, 0, class_1713.field_7790)
        assertEquals("charmander", CobbreedingCompat.extractProperties(stored.single())!!.species)
        assertTrue(class_1799.method_7973(egg("bulbasaur"), cursor))

        // A number key on a pouch slot is refused, so the egg is not both stored and in the hotbar.
        host.click(0, 8, class_1713.field_7791)
        assertTrue(host.inventory[8].method_7960())
        assertEquals(1, stored.size)

        // A non-egg and another pouch are both refused: the cursor keeps the very same stack and
        // nothing is stored.
        for (refused in listOf(scanner(), class_1799(ModRegistries.EGG_POUCH.get()))) {
            host.menu.method_34254(refused)
            host.click(3, 0, class_1713.field_7790)
            assertSame(refused, cursor)
            assertEquals(1, stored.size)
        }

        // A right click takes half of a stacked entry; the rest stays stored.
        host.menu.method_34254(class_1799.field_8037)
        data.addEgg(host.menu.pouchUuid, egg("ralts", 3))
        host.menu.refreshVisibleSlots()
        // A right click on a stored 3 takes 2 and leaves 1, next to the charmander's 1.
        host.click(1, 1, class_1713.field_7790)
        assertEquals(2, cursor.method_7947())
        assertEquals(listOf(1, 1), stored.map { it.method_7947() })
    }

    @Test
    fun shiftClicksAndThrowsMoveEggsInAndOut() {
        host.openPouch()
        // The pouch fills hotbar slot 0, so the three eggs land in the second slot.
        host.give(egg("eevee", 3))
        // The hotbar's second slot is menu slot 82.
        host.click(82, 0, class_1713.field_7794)
        // Shift-clicking them in stores three entries of one egg each.
        assertEquals(listOf(1, 1, 1), stored.map { it.method_7947() })
        assertTrue(host.inventory[1].method_7960())

        // Shift-clicking pouch slot 0 moves its egg into the player's inventory, where it lands in
        // slot 8.
        host.click(0, 0, class_1713.field_7794)
        assertEquals(2, stored.size)
        assertTrue(CobbreedingCompat.isEgg(host.inventory[8]))

        // This also covers slot 8's egg; with slots 1 to 35 full there is no room, so the egg
        // stays stored.
        for (i in 1 until 36) host.inventory[i] = scanner(64)
        host.click(0, 0, class_1713.field_7794)
        assertEquals(2, stored.size)

        // Throwing pouch slot 0 removes the entry and drops that eevee into the world.
        host.click(0, 0, class_1713.field_7795)
        assertEquals(1, stored.size)
        assertEquals("eevee", CobbreedingCompat.extractProperties(host.player.method_37908().drops.single())!!.species)

        // With a stack on the cursor Q drops nothing; without Ctrl it drops one egg of a stacked entry.
        host.menu.method_34254(scanner())
        host.click(0, 0, class_1713.field_7795)
        host.menu.method_34254(class_1799.field_8037)
        data.addEgg(host.menu.pouchUuid, egg("ralts", 3))
        host.menu.refreshVisibleSlots()
        host.click(1, 0, class_1713.field_7795)
        assertEquals(listOf(1, 2), stored.map { it.method_7947() })
    }

    @Test
    fun depositClosingAndStayingOpen() {
        host.openPouch()
        host.give(egg("pikachu", 2))
        host.give(egg("ralts"))
        // Deposit-all empties every slot but the pouch's, keeps the pikachu pair as one entry of
        // 2, plays one sound and shows slot 1 filled on the client.
        host.client.field_1761!!.method_2900(host.menu.field_7763, EggPouchMenu.BUTTON_DEPOSIT_ALL)
        assertEquals(listOf(2, 1), stored.map { it.method_7947() })
        assertTrue(host.inventory.drop(1).all { it.method_7960() })
        assertEquals(listOf(class_3417.field_34376), host.player.method_37908().sounds)
        assertTrue(host.clientMenu.field_7761[1].method_7681())

        // The open pouch is menu slot 81; a click on it does nothing.
        host.click(81, 0, class_1713.field_7790)
        assertTrue(cursor.method_7960())

        // The same pouch stack moved to slot 20 keeps the menu open after a tick; closing then
        // writes the stored count back over the 0 set just before.
        val pouch = host.inventory[0]
        host.inventory[20] = pouch
        host.inventory[0] = class_1799.field_8037
        host.server.tick()
        assertIs<EggPouchMenu>(host.player.field_7512)
        EggPouchItem.setEggCount(pouch, 0)
        host.client.field_1755!!.method_25419()
        assertEquals(2, EggPouchItem.getEggCount(pouch))
        assertSame(host.player.playerMenu, host.player.field_7512)

        host.openPouch()
        // With the pouch gone altogether, the next tick closes the menu on both sides.
        host.inventory[0] = class_1799.field_8037
        host.server.tick()
        assertSame(host.player.playerMenu, host.player.field_7512)
        assertNull(host.client.field_1755)
    }

    @Test
    fun storedEggsSurviveSavingAndReopeningTheWorld() {
        host.openPouch()
        val eggs = listOf(egg("bulbasaur shiny=yes"), egg("charmander gender=male"), egg("squirtle hp_iv=31"))
        eggs.forEach { data.addEgg(host.menu.pouchUuid, it) }
        // Saving writes the pouches to world/data/cobblemon_incubator_egg_pouches.dat, which must
        // hold no PouchEgg display data.
        host.server.save()
        val onDisk = class_2507.readCompressed(host.folder.resolve("world/data/cobblemon_incubator_egg_pouches.dat"))
        assertFalse("PouchEgg" in onDisk.toString())

        // A new server on the same folder reads the eggs back in order, each matching its saved
        // original, shiny flag, gender and IV included.
        val reopened = EggPouchSavedData.get(MinecraftServer(host.folder)).getEggs(host.menu.pouchUuid)
        assertEquals(eggs.size, reopened.size)
        eggs.zip(reopened).forEach { (saved, read) -> assertTrue(class_1799.method_7973(saved, read), "$saved / $read") }
    }
}
