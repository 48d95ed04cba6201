/*
 * Defines a shapeless special crafting recipe that merges exactly two stem cell syringes into one,
 * with per-type charges summed and capped. matches and assemble each filter the grid on their own,
 * and the vanilla overrides only delegate to them.
 */
package com.selvomex.cobblemon_incubator.recipe

import com.selvomex.cobblemon_incubator.item.StemCellSyringeItem
import com.selvomex.cobblemon_incubator.registry.ModRegistries
import net.minecraft.class_1799
import net.minecraft.class_1852
import net.minecraft.class_1865
import net.minecraft.class_1937
import net.minecraft.class_7225
import net.minecraft.class_7710
import net.minecraft.class_9694

/**
 * Crafting Shapeless Recipe:
 * Combines two [StemCellSyringeItem]s into a single syringe by summing charges 
 * for each Pokemon type, up to the specified [StemCellSyringeItem.maxPerType].
 */
class SyringeMergeRecipe(category: class_7710) : class_1852(category) {

    fun matches(input: class_9694, level: class_1937): Boolean {
        // Both counts must be 2: two syringes and no other non-empty stack, so a third syringe or
        // any extra item rejects the grid.
        val syringes = input.method_59989().filter { it.method_31574(ModRegistries.STEM_CELL_SYRINGE.get()) }
        val nonEmpty = input.method_59989().count { !it.method_7960() }
        
        return syringes.size == 2 && nonEmpty == 2
    }

    override fun method_8115(input: class_9694, level: class_1937): Boolean = matches(input, level)

    fun assemble(input: class_9694, registries: class_7225.class_7874): class_1799 {
        val syringes = input.method_59989().filter { it.method_31574(ModRegistries.STEM_CELL_SYRINGE.get()) }
        val result = class_1799(ModRegistries.STEM_CELL_SYRINGE.get())
        val combinedCharges = mutableMapOf<String, Int>()

        for (syringe in syringes) {
            val charges = StemCellSyringeItem.getCharges(syringe)
            for ((type, amount) in charges) {
                val current = combinedCharges.getOrDefault(type, 0)
                // The cap is applied after each addition, so a type found on both syringes never
                // exceeds maxPerType. For example, with a cap of 10, charges 7 and 6 give 10,
                // while 3 and 4 give 7.
                combinedCharges[type] = (current + amount).coerceAtMost(StemCellSyringeItem.maxPerType)
            }
        }

        // If neither syringe had charges, setCharges is skipped and the result is a blank syringe.
        if (combinedCharges.isNotEmpty()) {
            StemCellSyringeItem.setCharges(result, combinedCharges)
        }

        return result
    }

    override fun method_8116(input: class_9694, registries: class_7225.class_7874): class_1799 =
        assemble(input, registries)

    /**
     * Any grid with at least two slots fits, so 2x1 passes and 1x1 does not.
     */
    override fun method_8113(width: Int, height: Int): Boolean = width * height >= 2

    override fun method_8119(): class_1865<*> = 
        ModRegistries.SYRINGE_MERGE_RECIPE_SERIALIZER.get()
}
