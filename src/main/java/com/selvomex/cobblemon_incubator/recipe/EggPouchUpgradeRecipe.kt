/*
 * Defines a shapeless special crafting recipe that turns one egg pouch plus one breeding scanner
 * into an advanced egg pouch. matches checks the grid, and assemble scans it again for the pouch
 * and copies that pouch's UUID, egg count and name components onto a new advanced pouch. The
 * remaining overrides supply the serializer, the display result and the recipe book ingredients,
 * and both vanilla entry points only delegate to the public matches and assemble.
 */
package com.selvomex.cobblemon_incubator.recipe

import com.selvomex.cobblemon_incubator.registry.ModRegistries
import net.minecraft.class_1799
import net.minecraft.class_1852
import net.minecraft.class_1856
import net.minecraft.class_1865
import net.minecraft.class_1937
import net.minecraft.class_2371
import net.minecraft.class_7225
import net.minecraft.class_7710
import net.minecraft.class_9334
import net.minecraft.class_9694

/**
 * Crafting Shapeless Recipe:
 * Combines an existing [EggPouchItem] with a breeding scanner to produce an [AdvancedEggPouchItem].
 *
 * All data from the source pouch (UUID, egg counts, custom name) is transferred to the
 * advanced pouch.
 */
class EggPouchUpgradeRecipe(category: class_7710) : class_1852(category) {

    // ------------------------------------------------------------------ //
    //  Matching                                                            //
    // ------------------------------------------------------------------ //

    fun matches(input: class_9694, level: class_1937): Boolean {
        // Each flag may be set once: a second pouch or scanner rejects the grid at once, and any
        // other non-empty item is counted so it rejects the grid at the end. Example: a pouch, a
        // scanner and a stick give otherCount 1 and false, while two pouches return false on the
        // second.
        var hasNormalPouch = false
        var hasScanner = false
        var otherCount = 0

        for (stack in input.method_59989()) {
            if (stack.method_7960()) continue
            when {
                stack.method_31574(ModRegistries.EGG_POUCH.get()) -> {
                    if (hasNormalPouch) return false
                    hasNormalPouch = true
                }
                stack.method_31574(ModRegistries.BREEDING_SCANNER.get()) -> {
                    if (hasScanner) return false
                    hasScanner = true
                }
                else -> otherCount++
            }
        }

        return hasNormalPouch && hasScanner && otherCount == 0
    }

    override fun method_8115(input: class_9694, level: class_1937): Boolean = matches(input, level)

    // ------------------------------------------------------------------ //
    //  Assembly                                                            //
    // ------------------------------------------------------------------ //

    fun assemble(input: class_9694, registries: class_7225.class_7874): class_1799 {
        // Retrieve source pouch (we know it's there from matches())
        var sourcePouch = class_1799.field_8037
        // Takes the first pouch found; if there is none, the empty stack stays and the result is a
        // bare advanced pouch with no copied data.
        for (stack in input.method_59989()) {
            if (!stack.method_7960() && stack.method_31574(ModRegistries.EGG_POUCH.get())) {
                sourcePouch = stack
                break
            }
        }

        // The result starts as a fresh advanced pouch, and only the three components below are
        // carried over, so any other data on the source pouch is not copied.
        val result = class_1799(ModRegistries.ADVANCED_EGG_POUCH.get())

        // Transfer UUID
        if (!sourcePouch.method_7960()) {
            // Each component is copied only when the source has it, so data missing there stays
            // unset on the result rather than being written as null.
            val sourceUuid = sourcePouch.method_57824(ModRegistries.POUCH_UUID.get())
            if (sourceUuid != null) {
                result.method_57379(ModRegistries.POUCH_UUID.get(), sourceUuid)
            }

            // Transfer total stored count
            val sourceCount = sourcePouch.method_57824(ModRegistries.POUCH_EGG_COUNT.get())
            if (sourceCount != null) {
                result.method_57379(ModRegistries.POUCH_EGG_COUNT.get(), sourceCount)
            }

            // Transfer custom display name if set
            val sourceName = sourcePouch.method_57824(class_9334.field_49631)
            if (sourceName != null) {
                result.method_57379(class_9334.field_49631, sourceName)
            }
        }

        return result
    }

    override fun method_8116(input: class_9694, registries: class_7225.class_7874): class_1799 =
        assemble(input, registries)

    // ------------------------------------------------------------------ //
    //  Boilerplate / properties                                           //
    // ------------------------------------------------------------------ //

    override fun method_8113(width: Int, height: Int): Boolean = width * height >= 2

    override fun method_8118(): Boolean = false

    override fun method_49188(): Boolean = true

    /**
     * The display result is a plain advanced pouch with no components, because the copied data
     * depends on the actual input.
     */
    override fun method_8110(registries: class_7225.class_7874): class_1799 =
        class_1799(ModRegistries.ADVANCED_EGG_POUCH.get())

    override fun method_8119(): class_1865<*> =
        ModRegistries.EGG_POUCH_UPGRADE_RECIPE_SERIALIZER.get()

    /** Non-null, non-empty ingredients shown in the recipe book UI. */
    override fun method_8117(): class_2371<class_1856> =
        class_2371.method_10212(
            class_1856.field_9017,
            class_1856.method_8091(ModRegistries.EGG_POUCH.get()),
            class_1856.method_8091(ModRegistries.BREEDING_SCANNER.get())
        )
}
