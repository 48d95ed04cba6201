package com.selvomex.cobblemon_incubator.item

import com.selvomex.cobblemon_incubator.registry.ModRegistries
import net.minecraft.class_1792
import net.minecraft.class_1799

/**
 * A syringe holds a charge per Pokemon type, kept on the stack as a data component.
 */
class StemCellSyringeItem(properties: class_1792.class_1793) : class_1792(properties) {
    companion object {
        /** The most charge a syringe holds of one type. */
        const val maxPerType = 100

        /** Empty when the stack has no charges set. */
        fun getCharges(stack: class_1799): Map<String, Int> =
            stack.method_57824(ModRegistries.SYRINGE_CHARGES.get()) ?: emptyMap()

        /**
         * Replaces the whole component, so a type left out of the map loses its charge.
         */
        fun setCharges(stack: class_1799, charges: Map<String, Int>) {
            // toMap() stores a copy, so later changes to the caller's map do not reach the stack.
            stack.method_57379(ModRegistries.SYRINGE_CHARGES.get(), charges.toMap())
        }
    }
}
