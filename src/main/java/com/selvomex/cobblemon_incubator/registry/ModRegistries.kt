/*
 * Declares the mod's component types, block, items, pouch menu type and recipe serializers in five
 * deferred registers, each bound to one registry key and to MOD_ID. Each entry is built by its
 * lambda once register() hands the registers over. The suppliers returned here are how the rest of
 * the code reaches the registered objects. GENE_FUSION_ITEM's lambda reads the block supplier, so
 * the block register has to be flushed before the item register; register() keeps that order.
 */
package com.selvomex.cobblemon_incubator.registry

import com.mojang.serialization.Codec
import com.selvomex.cobblemon_incubator.CobblemonIncubator
import com.selvomex.cobblemon_incubator.block.GeneFusionBlock
import com.selvomex.cobblemon_incubator.item.AdvancedEggPouchItem
import com.selvomex.cobblemon_incubator.item.AnalyseUpgradeItem
import com.selvomex.cobblemon_incubator.item.EggPouchItem
import com.selvomex.cobblemon_incubator.item.SpeedUpgradeItem
import com.selvomex.cobblemon_incubator.item.StemCellSyringeItem
import com.selvomex.cobblemon_incubator.menu.EggPouchMenu
import com.selvomex.cobblemon_incubator.recipe.EggPouchUpgradeRecipe
import com.selvomex.cobblemon_incubator.recipe.SyringeMergeRecipe
import dev.architectury.registry.menu.MenuRegistry
import dev.architectury.registry.registries.DeferredRegister
import dev.architectury.registry.registries.RegistrySupplier
import net.minecraft.class_1792
import net.minecraft.class_1865
import net.minecraft.class_1866
import net.minecraft.class_3917
import net.minecraft.class_4970
import net.minecraft.class_7924
import net.minecraft.class_9331

object ModRegistries {
    /**
     * Entries are named under MOD_ID, so ids read cobblemon_incubator:<name>, which is how
     * ModStartTest looks them up.
     */
    private val COMPONENTS = DeferredRegister.create(CobblemonIncubator.MOD_ID, class_7924.field_49659)
    private val BLOCKS = DeferredRegister.create(CobblemonIncubator.MOD_ID, class_7924.field_41254)
    private val ITEMS = DeferredRegister.create(CobblemonIncubator.MOD_ID, class_7924.field_41197)
    private val MENUS = DeferredRegister.create(CobblemonIncubator.MOD_ID, class_7924.field_41207)
    private val RECIPE_SERIALIZERS = DeferredRegister.create(CobblemonIncubator.MOD_ID, class_7924.field_41216)

    // The components have codecs, so they are kept when a stack is saved.
    val POUCH_UUID: RegistrySupplier<class_9331<String>> = COMPONENTS.register("pouch_uuid") {
        // Links a pouch stack to the eggs EggPouchSavedData keeps under that id.
        class_9331.method_57873<String>().method_57881(Codec.STRING).method_57880()
    }
    val POUCH_EGG_COUNT: RegistrySupplier<class_9331<Int>> = COMPONENTS.register("pouch_egg_count") {
        // A count kept on the pouch stack itself; EggPouchTest shows it is rewritten from the
        // saved data when a pouch opens and when its menu closes.
        class_9331.method_57873<Int>().method_57881(Codec.INT).method_57880()
    }
    val SYRINGE_CHARGES: RegistrySupplier<class_9331<Map<String, Int>>> = COMPONENTS.register("syringe_charges") {
        // Charges per type name; StemCellSyringeItem.setCharges stores a copy of the map it is
        // given.
        class_9331.method_57873<Map<String, Int>>().method_57881(Codec.unboundedMap(Codec.STRING, Codec.INT)).method_57880()
    }

    val GENE_FUSION_BLOCK: RegistrySupplier<GeneFusionBlock> = BLOCKS.register("gene_fusion") {
        GeneFusionBlock(class_4970.class_2251.method_9637())
    }

    val EGG_POUCH: RegistrySupplier<EggPouchItem> = ITEMS.register("egg_pouch") {
        // Pouches stack to one, so every pouch stack carries its own id and count.
        EggPouchItem(class_1792.class_1793().method_7889(1))
    }
    val ADVANCED_EGG_POUCH: RegistrySupplier<AdvancedEggPouchItem> = ITEMS.register("advanced_egg_pouch") {
        AdvancedEggPouchItem(class_1792.class_1793().method_7889(1))
    }
    /**
     * A plain item with default settings; the tests use it as an item that is not an egg.
     */
    val BREEDING_SCANNER: RegistrySupplier<class_1792> = ITEMS.register("breeding_scanner") { class_1792(class_1792.class_1793()) }
    val STEM_CELL_SYRINGE: RegistrySupplier<StemCellSyringeItem> = ITEMS.register("stem_cell_syringe") {
        StemCellSyringeItem(class_1792.class_1793().method_7889(1))
    }
    val SPEED_UPGRADE: RegistrySupplier<SpeedUpgradeItem> = ITEMS.register("speed_upgrade") { SpeedUpgradeItem(class_1792.class_1793()) }
    val ANALYSE_UPGRADE: RegistrySupplier<AnalyseUpgradeItem> = ITEMS.register("analyse_upgrade") { AnalyseUpgradeItem(class_1792.class_1793()) }
    /**
     * Calls GENE_FUSION_BLOCK.get() while the item is built, which relies on BLOCKS being
     * registered before ITEMS.
     */
    val GENE_FUSION_ITEM: RegistrySupplier<GeneFusionItem> = ITEMS.register("gene_fusion") {
        GeneFusionItem(GENE_FUSION_BLOCK.get(), class_1792.class_1793())
    }

    /**
     * An extended menu type, so the client's EggPouchMenu is built from data sent on opening;
     * ModStartTest checks that both sides end up with the same pouchUuid.
     */
    val EGG_POUCH_MENU: RegistrySupplier<class_3917<EggPouchMenu>> = MENUS.register("egg_pouch") { MenuRegistry.ofExtended(::EggPouchMenu) }

    val EGG_POUCH_UPGRADE_RECIPE_SERIALIZER: RegistrySupplier<class_1865<EggPouchUpgradeRecipe>> =
        RECIPE_SERIALIZERS.register("egg_pouch_upgrade") { class_1866 { EggPouchUpgradeRecipe(it) } }
    val SYRINGE_MERGE_RECIPE_SERIALIZER: RegistrySupplier<class_1865<SyringeMergeRecipe>> =
        RECIPE_SERIALIZERS.register("syringe_merge") { class_1866 { SyringeMergeRecipe(it) } }

    /** Blocks go in before the items that place them. */
    fun register() {
        COMPONENTS.register()
        BLOCKS.register()
        ITEMS.register()
        MENUS.register()
        RECIPE_SERIALIZERS.register()
    }
}
