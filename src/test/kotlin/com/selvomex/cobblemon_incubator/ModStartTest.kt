/*
 * Boots a TestHost and checks start-up on both sides. The look-ups assert that seven item ids, one
 * block, two recipe serializers and two components exist under the mod id, and that the item
 * transfer helper is set. Opening a pouch must then leave the server player in an EggPouchMenu,
 * the client showing an EggPouchScreen, and both menus holding the same pouch id.
 */
package com.selvomex.cobblemon_incubator

import com.selvomex.cobblemon_incubator.client.screen.EggPouchScreen
import com.selvomex.cobblemon_incubator.menu.EggPouchMenu
import com.selvomex.cobblemon_incubator.util.PlatformHelper
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNotNull
import net.minecraft.class_2960
import net.minecraft.class_7923
import org.junit.jupiter.api.Test

class ModStartTest {
    @Test
    fun theModLoadsAndAPouchOpensOnBothSides() {
        val host = TestHost()
        fun id(path: String) = class_2960("cobblemon_incubator", path)
        listOf("egg_pouch", "advanced_egg_pouch", "breeding_scanner", "stem_cell_syringe", "speed_upgrade", "analyse_upgrade", "gene_fusion")
            .forEach { assertNotNull(class_7923.field_41178.method_10223(id(it)), it) }
        assertNotNull(class_7923.field_41175.method_10223(id("gene_fusion")))
        listOf("egg_pouch_upgrade", "syringe_merge").forEach { assertNotNull(class_7923.field_41189.method_10223(id(it))) }
        listOf("pouch_uuid", "pouch_egg_count").forEach { assertNotNull(class_7923.field_49658.method_10223(id(it))) }
        // ItemTransferTest unwraps this value with !!, so it has to be set once the mods are
        // loaded.
        assertNotNull(PlatformHelper.transfer)

        host.openPouch()
        assertIs<EggPouchMenu>(host.player.field_7512)
        assertIs<EggPouchScreen>(host.client.field_1755)
        assertEquals(host.menu.pouchUuid, host.clientMenu.pouchUuid)
    }
}
