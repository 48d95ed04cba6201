/*
 * Drives EggPouchScreen through a TestHost. Each test opens a pouch, writes eggs straight into
 * EggPouchSavedData under the menu's pouch id, then reapplies the filter so the menus see them.
 * Frames are drawn into a recording class_332 whose drawn entries the tests pick out by kind and
 * position. Mouse and key input goes through the screen's own handlers, with positions given from
 * the background's corner x, y.
 */
package com.selvomex.cobblemon_incubator.client.screen

import com.selvomex.cobblemon_incubator.TestHost
import com.selvomex.cobblemon_incubator.TestHost.Companion.egg
import com.selvomex.cobblemon_incubator.storage.EggPouchSavedData
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_332
import net.minecraft.class_5250
import org.junit.jupiter.api.Test

class EggPouchScreenTest {
    private val host = TestHost()

    // The screen is 427 by 240, so the 195 by 222 background stands at (116, 9).
    private val x = 116.0
    private val y = 9.0

    /**
     * Eggs are added count times in turn, so open("bulbasaur", "charmander", count = 40) stores 80
     * eggs alternating a, b.
     */
    private fun open(vararg eggs: String, advanced: Boolean = false, name: String? = null, count: Int = 1): EggPouchScreen {
        val screen = host.openPouch(advanced, name)
        repeat(count) { eggs.forEach { EggPouchSavedData.get(host.server).addEgg(host.menu.pouchUuid, egg(it)) } }
        // The eggs went in without the menu, so the filter is reapplied with an empty query before
        // the screen is used.
        host.menu.updateFilter(0, "")
        return screen
    }

    /**
     * render takes ints, so mouse positions are truncated.
     */
    private fun EggPouchScreen.draw(mouseX: Double = 0.0, mouseY: Double = 0.0) =
        class_332().also { method_25394(it, mouseX.toInt(), mouseY.toInt(), 0f) }.drawn

    /**
     * single() fails unless the frame holds exactly one tooltip; its lines come back as plain
     * strings.
     */
    private fun EggPouchScreen.tooltip(mouseX: Double, mouseY: Double) =
        (draw(mouseX, mouseY).single { it.kind == "tooltip" }.what as List<*>).map { (it as class_2561).string }

    private fun EggPouchScreen.texts() = draw().filter { it.kind == "text" }.map { (it.what as class_2561).string }

    @Test
    fun itDrawsItsPartsAndTheTitleThatFits() {
        // 55 eggs are one more than the 9 by 6 grid holds, so the enabled scroller is drawn; the
        // empty named pouch below gets the disabled one.
        val drawn = open("bulbasaur", count = 55).draw()
        assertEquals(2, drawn.count { it.kind == "texture" })
        // Absolute (170, 12) is x + 54, y + 3 from the background's corner.
        assertTrue(drawn.any { it.kind == "fill" && it.x == 170 && it.y == 12 })
        assertEquals(class_2960.method_60656("container/creative_inventory/scroller"), drawn.single { it.kind == "sprite" }.what)
        assertTrue("Pouch" in open().texts())

        val named = open(advanced = true, name = "Eggs")
        assertEquals(class_2960.method_60656("container/creative_inventory/scroller_disabled"), named.draw().single { it.kind == "sprite" }.what)
        assertTrue(named.texts().containsAll(listOf("Eggs", "i")))
    }

    @Test
    fun hoveringShowsTheEggTheTitleAndTheGuide() {
        val normal = open("charmander shiny=yes nature=modest", "bulbasaur")
        // The first pouch slot is at x + 9, y + 19; the second at x + 27, one 18-pixel column on.
        val shiny = normal.draw(x + 9, y + 19).single { it.kind == "tooltip" }.what as List<*>
        assertEquals("★ Charmander", (shiny.single() as class_2561).string)
        assertEquals(listOf(class_124.field_1065), (shiny.single() as class_5250).formatting)
        assertEquals(listOf("Bulbasaur"), normal.tooltip(x + 27, y + 19))
        // The given egg goes to the hotbar's second slot, since the pouch holds the first; after a
        // tick it shows under the grid's second column at y + 199 with the game's own egg tooltip.
        host.give(egg("eevee"))
        host.server.tick()
        assertEquals("Pokémon Egg", normal.tooltip(x + 27, y + 199).first())

        val advanced = open("charmander nature=modest ability=blaze gender=male hp_iv=31 spa_iv=12", advanced = true, name = "Eggs of the season")
        // The advanced tooltip adds types, nature, ability, gender, the IVs three per line in
        // FilterConfig.STATS order with unset ones as 0, and the hatch timer.
        assertEquals(
            listOf("Charmander", "Types: Fire", "Nature: Modest", "Ability: Blaze", "Gender: Male", "HP 31 Atk 0 Def 0", "SpA 12 SpD 0 Spe 0", "Hatches in: 12000"),
            advanced.tooltip(x + 9, y + 19)
        )
        // The long name does not fit, so the title falls back to "Pouch" and the full name appears
        // as a tooltip over the title.
        assertTrue("Pouch" in advanced.texts())
        assertEquals(listOf("Eggs of the season"), advanced.tooltip(x + 10, y + 5))
        // x + 160, y - 5 sits above the background on the advanced pouch's info tab; its tooltip
        // is the 11-line search guide.
        val guide = advanced.tooltip(x + 160, y - 5)
        assertEquals(11, guide.size)
        assertEquals("Search guide", guide.first())
    }

    @Test
    fun theSearchBoxSendsClearsAndKeepsKeys() {
        val screen = open("bulbasaur", "charmander", count = 40)
        host.menu.updateFilter(2, "")
        screen.method_25402(x + 57, y + 5, 0)
        "char".forEach { screen.method_25400(it, 0) }
        // Each typed key reaches the server menu: "char" matches the 40 charmanders out of 80, and
        // the scroll row stays at 0.
        assertEquals(listOf("char", 40, 0), host.clientMenu.run { listOf(host.menu.searchQuery, filteredCount, currentScrollRow) })

        // Button 1 on the search box clears it, so all 80 eggs match again.
        screen.method_25402(x + 57, y + 5, 1)
        assertEquals("", host.menu.searchQuery)
        assertEquals(80, host.clientMenu.filteredCount)

        // GLFW key 69 is E, which the focused box keeps from closing the screen; 256 is Escape,
        // which closes it and returns the player to the inventory menu.
        screen.method_25404(69, 0, 0)
        assertSame(screen, host.client.field_1755)
        screen.method_25404(256, 0, 0)
        assertNull(host.client.field_1755)
        assertSame(host.player.playerMenu, host.player.field_7512)

        // The advanced pouch's info tab readies the box for typing.
        val advanced = open(advanced = true)
        advanced.method_25402(x + 160, y - 5, 0)
        "g:f".forEach { advanced.method_25400(it, 0) }
        assertEquals("g:f", host.menu.searchQuery)
    }

    @Test
    fun theDepositButtonShowsTheInventorysEggsInThePouch() {
        val screen = open()
        host.give(egg("ralts"))
        host.give(egg("gible", 2))
        // Inside the deposit button, which starts at x + 121, y + 3; the ralts and the pair of
        // gible show as entries of 1 and 2.
        screen.method_25402(x + 122, y + 4, 0)
        assertEquals(listOf(1, 2), host.clientMenu.field_7761.take(2).map { it.method_7677().method_7947() })
    }

    @Test
    fun theWheelAndTheThumbScroll() {
        val screen = open("eevee", count = 70)
        screen.method_25402(x + 57, y + 5, 0)
        "eev".forEach { screen.method_25400(it, 0) }
        // With 70 matches the wheel scrolls one row down and reports the event used; the query is
        // left as typed.
        assertTrue(screen.method_25401(x + 50, y + 50, 0.0, -1.0))
        assertEquals(listOf(1, "eev"), listOf(host.clientMenu.currentScrollRow, host.menu.searchQuery))
        screen.method_25401(x + 50, y + 50, 0.0, 1.0)
        assertEquals(0, host.clientMenu.currentScrollRow)

        // A click low on the track jumps to the last row: 70 eggs fill 8 rows of 9, 6 rows show,
        // so row 2 is the furthest; a drag 100 pixels up clamps back to 0.
        screen.method_25402(x + 180, y + 125, 0)
        assertEquals(2, host.clientMenu.currentScrollRow)
        screen.method_25403(x + 180, y + 20, 0, 0.0, -100.0)
        assertEquals(0, host.clientMenu.currentScrollRow)

        val nothingToScroll = open("eevee")
        // One egg needs no scrolling, so the wheel is not used.
        assertFalse(nothingToScroll.method_25401(x + 50, y + 50, 0.0, -1.0))
    }
}
