/*
 * Crafts items through the server's recipe manager and reads their tooltips, covering the advanced
 * egg pouch, syringe merging and the upgrade tooltips that follow the config file. Every craft
 * goes through a 3x3 grid, and every tooltip is read as plain strings with basic flags and no
 * player. The pouch test adds an egg straight to the saved data of an open pouch, crafts the
 * advanced pouch, then uses it to see the client menu treat it as advanced. The config test writes
 * the JSON file, reloads IncubatorConfig after each write, and ends by deleting the file and
 * reloading, which leaves the defaults loaded.
 */
package com.selvomex.cobblemon_incubator.recipe

import com.selvomex.cobblemon_incubator.TestHost
import com.selvomex.cobblemon_incubator.TestHost.Companion.egg
import com.selvomex.cobblemon_incubator.config.IncubatorConfig
import com.selvomex.cobblemon_incubator.item.EggPouchItem
import com.selvomex.cobblemon_incubator.item.StemCellSyringeItem
import com.selvomex.cobblemon_incubator.registry.ModRegistries
import com.selvomex.cobblemon_incubator.storage.EggPouchSavedData
import java.nio.file.Files
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue
import net.minecraft.class_1268
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1836
import net.minecraft.class_9334
import net.minecraft.class_9694
import org.junit.jupiter.api.Test

class RecipesAndTooltipsTest {
    /**
     * JUnit makes a new instance for each test method by default, so each test runs on a host of
     * its own.
     */
    private val host = TestHost()
    /**
     * A getter, so each use is a new stack and a grid can hold two separate scanners.
     */
    private val scanner get() = class_1799(ModRegistries.BREEDING_SCANNER.get())

    /**
     * Stacks fill the grid in order and the rest is padded with empty stacks up to nine, so
     * craft(a, EMPTY, b) leaves slot 1 empty. Passing more than nine makes the padding size
     * negative and throws. A grid that no recipe accepts is expected to give an empty stack.
     */
    private fun craft(vararg stacks: class_1799) = host.server.recipeManager.craft(
        class_9694(3, 3, stacks.toList() + List(9 - stacks.size) { class_1799.field_8037 }), host.server.method_30002(), host.server.registries
    )

    /**
     * An empty map leaves the charges component unset, which the check that two plain syringes
     * craft a syringe without charges relies on.
     */
    private fun syringe(charges: Map<String, Int>) = class_1799(ModRegistries.STEM_CELL_SYRINGE.get()).also {
        if (charges.isNotEmpty()) StemCellSyringeItem.setCharges(it, charges)
    }

    private fun tooltip(stack: class_1799) = stack.method_7950(class_1792.class_9635.DEFAULT, null, class_1836.BASIC).map { it.string }

    @Test
    fun aPouchAndAScannerCraftAnAdvancedPouchOverTheSameEggs() {
        host.openPouch(name = "Mine")
        EggPouchSavedData.get(host.server).addEgg(host.menu.pouchUuid, egg("eevee"))
        host.client.field_1755!!.method_25419()
        val pouch = host.inventory[0]

        val advanced = craft(scanner, class_1799.field_8037, pouch)
        assertTrue(advanced.method_31574(ModRegistries.ADVANCED_EGG_POUCH.get()))
        assertEquals(EggPouchItem.getPouchUuid(pouch), EggPouchItem.getPouchUuid(advanced))
        assertEquals(1, EggPouchItem.getEggCount(advanced))
        assertEquals("Mine", advanced.method_57824(class_9334.field_49631)!!.string)
        assertEquals(listOf("Mine", "Eggs stored: 1", "Scanner: advanced search"), tooltip(advanced))

        host.inventory[0] = advanced
        host.client.syncInventory()
        host.client.field_1761!!.method_2919(host.client.field_1724, class_1268.field_5808)
        assertEquals(listOf(true, 1), host.clientMenu.run { listOf(isAdvanced, totalEggsCount) })

        // Each grid adds a second pouch, a second scanner or an egg, or drops the scanner, and
        // must craft nothing.
        for (grid in listOf(listOf(pouch, pouch.method_7972(), scanner), listOf(pouch, scanner, scanner), listOf(pouch, scanner, egg("eevee")), listOf(pouch))) {
            assertTrue(craft(*grid.toTypedArray()).method_7960())
        }
    }

    @Test
    fun twoSyringesMergeTheirChargesUpToTheCap() {
        // Fire is 60 + 50 = 110 and is expected to be cut to maxPerType, while water and grass
        // pass through from one syringe each.
        val merged = craft(syringe(mapOf("fire" to 60, "water" to 5)), syringe(mapOf("fire" to 50, "grass" to 3)))
        assertEquals(mapOf("fire" to StemCellSyringeItem.maxPerType, "water" to 5, "grass" to 3), StemCellSyringeItem.getCharges(merged))

        val plain = craft(syringe(emptyMap()), syringe(emptyMap()))
        assertTrue(plain.method_31574(ModRegistries.STEM_CELL_SYRINGE.get()))
        assertNull(plain.method_57824(ModRegistries.SYRINGE_CHARGES.get()))

        assertTrue(craft(syringe(mapOf("fire" to 1))).method_7960())
        assertTrue(craft(syringe(emptyMap()), syringe(emptyMap()), scanner).method_7960())
    }

    @Test
    fun tooltipsFollowTheConfigFile() {
        val file = host.folder.resolve("config/cobblemon_incubator.json")
        val speed = class_1799(ModRegistries.SPEED_UPGRADE.get())
        val analyse = class_1799(ModRegistries.ANALYSE_UPGRADE.get())
        val geneFusion = class_1799(ModRegistries.GENE_FUSION_ITEM.get())
        IncubatorConfig.load()
        assertEquals(listOf("Speed Upgrade", "Hatching speed x2"), tooltip(speed))
        assertEquals(listOf("Analyse Upgrade", "Analyses the eggs in the incubator"), tooltip(analyse))
        assertEquals(listOf("Gene Fusion Machine"), tooltip(geneFusion))
        assertEquals(listOf("Egg Pouch", "Eggs stored: 0"), tooltip(class_1799(ModRegistries.EGG_POUCH.get())))

        Files.createDirectories(file.parent)
        Files.writeString(file, """{"speedUpgradeMultiplier": 1.5}""")
        IncubatorConfig.load()
        assertEquals("Hatching speed x1.5", tooltip(speed).last())

        Files.writeString(file, """{"speedUpgradeEnabled": false, "analyseUpgradeEnabled": false, "geneFusionEnabled": false}""")
        IncubatorConfig.load()
        val disabled = "This upgrade is disabled in the config"
        assertEquals(listOf(listOf("Speed Upgrade", disabled), listOf("Analyse Upgrade", disabled)), listOf(tooltip(speed), tooltip(analyse)))
        assertEquals(listOf("Gene Fusion Machine", "Gene fusion is disabled in the config"), tooltip(geneFusion))
        Files.delete(file)
        IncubatorConfig.load()
    }
}
