/*
 * Egg pouch variant that passes `true` as `EggPouchItem`'s second constructor argument.
 */
package com.selvomex.cobblemon_incubator.item

import net.minecraft.class_1792

class AdvancedEggPouchItem(properties: class_1792.class_1793) : EggPouchItem(properties, true)
