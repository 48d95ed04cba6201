/*
 * Tests the egg pouch search: the action packet that sets the scroll row and query of an open
 * pouch menu, and EggPouchSearchFilter.matches for name-only search and for the advanced terms.
 * The normal and advanced helpers build an egg from a property string and call matches with
 * advanced search off or on. Most tests pair a matching and a failing case, so each rule is pinned
 * from both sides.
 */
package com.selvomex.cobblemon_incubator.util

import com.selvomex.cobblemon_incubator.TestHost
import com.selvomex.cobblemon_incubator.TestHost.Companion.egg
import com.selvomex.cobblemon_incubator.network.EggPouchActionPacket
import com.selvomex.cobblemon_incubator.network.ModNetwork
import com.selvomex.cobblemon_incubator.registry.ModRegistries
import com.selvomex.cobblemon_incubator.storage.EggPouchSavedData
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertSame
import kotlin.test.assertTrue
import net.minecraft.class_1799
import org.junit.jupiter.api.Test

class EggPouchSearchTest {
    /**
     * With the flag off, typed terms are read as part of the name, so t:grass fails for bulbasaur.
     */
    private fun normal(props: String, query: String) = EggPouchSearchFilter.matches(egg(props), query, false)
    private fun advanced(props: String, query: String) = EggPouchSearchFilter.matches(egg(props), query, true)

    @Test
    fun thePacketFiltersAndScrollsTheMenuOnBothSides() {
        val host = TestHost()
        host.openPouch()
        val data = EggPouchSavedData.get(host.server)
        repeat(60) { data.addEgg(host.menu.pouchUuid, egg("bulbasaur")) }
        repeat(10) { data.addEgg(host.menu.pouchUuid, egg("charmander")) }
        fun shown(slot: Int) = CobbreedingCompat.extractProperties(host.clientMenu.field_7761[slot].method_7677())?.species

        // 70 eggs are 8 rows, 2 more than the 6 shown, so row 5 is clamped to 2.
        ModNetwork.sendToServer(EggPouchActionPacket(5, ""))
        assertEquals(listOf(70, 2, 70, 2), host.clientMenu.run { listOf(filteredCount, currentScrollRow, totalEggsCount, maxScrollRows) })
        // At scroll row 2 the first visible egg is number 18 (two rows of nine). Slot 41 therefore
        // shows egg 59, the last bulbasaur; slot 42 shows egg 60, the first charmander; and slot
        // 51 shows egg 69, the last egg.
        assertEquals(listOf("bulbasaur", "charmander", "charmander"), listOf(shown(41), shown(42), shown(51)))

        ModNetwork.sendToServer(EggPouchActionPacket(-3, "char"))
        assertEquals(listOf(10, 0, 70), host.clientMenu.run { listOf(filteredCount, currentScrollRow, totalEggsCount) })
        // Scroll -3 clamps to 0, and the ten charmanders fill slots 0 to 9, so slot 10 is empty.
        assertEquals(listOf("charmander", null), listOf(shown(0), shown(10)))

        assertFailsWith<IllegalArgumentException> { ModNetwork.sendToServer(EggPouchActionPacket(0, "x".repeat(129))) }
        host.client.field_1755!!.method_25419()
        ModNetwork.sendToServer(EggPouchActionPacket(0, "bulba"))
        // With the screen closed, a search packet must not open anything: the server player's open
        // menu stays the player's own.
        assertSame(host.player.playerMenu, host.player.field_7512)
    }

    @Test
    fun normalSearchMatchesEveryTermInTheName() {
        // A blank query matches any egg, and neither the underscore nor the dot in the query has
        // to match literally.
        assertTrue(normal("mr_mime", " ") && normal("mr_mime", "mr mime") && normal("mr_mime", "mr."))
        assertTrue(normal("nidoran_f", "nidoran♀"))
        assertFalse(normal("mr_mime", "mime bulba"))
        assertFalse(normal("bulbasaur", "t:grass"))
        assertFalse(EggPouchSearchFilter.matches(class_1799(ModRegistries.BREEDING_SCANNER.get()), "a", false))
    }

    @Test
    fun typeTermsMatchPartOfATypeOfAKnownSpecies() {
        assertTrue(advanced("charmander", "t:fi") && advanced("bulbasaur", "type:poison"))
        assertFalse(advanced("charmander", "t:water"))
        assertFalse(advanced("missingno", "t:"))
    }

    @Test
    fun abilityAndNatureTermsMatchPartOfThem() {
        assertTrue(advanced("bulbasaur ability=cobblemon:thick_fat", "a:thick_f") && advanced("bulbasaur nature=modest", "nature:mod"))
        assertFalse(advanced("bulbasaur ability=overgrow", "ability:blaze") || advanced("bulbasaur nature=modest", "n:bold"))
        assertFalse(advanced("bulbasaur", "a:over") || advanced("bulbasaur", "n:mod"))
    }

    @Test
    fun genderTermsMatchTheStartOfTheResolvedGender() {
        assertTrue(advanced("pikachu gender=female", "g:f") && advanced("nidoran_f", "gender:fem") && advanced("magnemite", "g:genderless"))
        assertFalse(advanced("pikachu gender=female", "gender:m"))
        // Without a gender property, pikachu is not guessed as male, and an unknown species fails
        // too; nidoran_f and magnemite above get their gender from the species.
        assertFalse(advanced("pikachu", "g:m") || advanced("missingno", "g:m"))
    }

    @Test
    fun shinyTerms() {
        listOf("shiny", "s:shiny", "s:true", "shiny:true").forEach { assertTrue(advanced("eevee shiny=yes", it)); assertFalse(advanced("eevee", it)) }
        listOf("s:false", "shiny:false", "!shiny").forEach { assertTrue(advanced("eevee", it)); assertFalse(advanced("eevee shiny=yes", it)) }
    }

    @Test
    fun perfectIvCountTerms() {
        val threePerfect = "gible hp_iv=31 atk_iv=31 def_iv=31 spa_iv=10"
        assertTrue(advanced(threePerfect, "3iv") && advanced(threePerfect, "iv>=2") && advanced(threePerfect, "iv=3"))
        assertFalse(advanced(threePerfect, "4iv") || advanced(threePerfect, "iv>=4") || advanced(threePerfect, "iv=2"))
        // An egg with no IVs matches no count term, not even 0iv or iv=0, and a count that is not
        // a number fails.
        assertFalse(advanced(threePerfect, "iv>=x") || advanced("gible", "0iv") || advanced("gible", "iv=0"))
    }

    @Test
    fun singleStatIvTermsCompareWithEachOperator() {
        val ivs = "gible hp_iv=31 spa_iv=10"
        // Stats missing from an egg that has some IVs count as 0, so iv:spdef<1 holds. Long names
        // such as spatk, speed and defence name the same stats as the short ones.
        listOf("iv:hp>30", "iv:spa>=10", "iv:spatk<=10", "iv:spdef<1", "iv:speed=0", "iv:attack<1", "iv:defense=0", "iv:defence<1").forEach { assertTrue(advanced(ivs, it), it) }
        listOf("iv:hp<31", "iv:spa>10", "iv:spd>=1", "iv:spe=31", "iv:atk>0", "iv:def>=1").forEach { assertFalse(advanced(ivs, it), it) }
        assertFalse(advanced("gible", "iv:hp>=0"))
    }

    @Test
    fun otherTermsAreNamesAndEveryTermMustHold() {
        assertTrue(advanced("charmander shiny=yes", "char shiny"))
        // An unknown stat such as luck makes the term fail rather than be skipped.
        assertFalse(advanced("charmander shiny=yes", "char !shiny") || advanced("charmander", "iv:luck>=1"))
    }
}
