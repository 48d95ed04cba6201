/*
 * Platform-specific item insertion and extraction at a block position and side; insertItem reports
 * success, extractItem returns the extracted stack.
 */
package com.selvomex.cobblemon_incubator.util

import net.minecraft.class_1799
import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_2350

interface ItemTransferHelper {
    fun insertItem(level: class_1937, pos: class_2338, side: class_2350, stack: class_1799): Boolean
    fun extractItem(level: class_1937, pos: class_2338, side: class_2350, slot: Int, amount: Int): class_1799
}
