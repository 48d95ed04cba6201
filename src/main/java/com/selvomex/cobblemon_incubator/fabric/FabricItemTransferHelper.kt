/*
 * Implements the shared item transfer interface with the Fabric Transfer API. Both operations look
 * up the item storage exposed at a block position and face. Each runs inside one outer transaction
 * that is committed only when items actually moved. `register` installs this object as
 * `PlatformHelper.transfer`.
 */
package com.selvomex.cobblemon_incubator.fabric

import com.selvomex.cobblemon_incubator.util.ItemTransferHelper
import com.selvomex.cobblemon_incubator.util.PlatformHelper

import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction
import net.minecraft.class_1799
import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_2350

object FabricItemTransferHelper : ItemTransferHelper {
    override fun insertItem(level: class_1937, pos: class_2338, side: class_2350, stack: class_1799): Boolean {
        // With no storage on that face, the stack is left untouched and the method reports
        // failure.
        val storage = ItemStorage.SIDED.find(level, pos, side) ?: return false
        val countBefore = stack.method_7947()
        Transaction.openOuter().use { tx ->
            val inserted = storage.insert(ItemVariant.of(stack), stack.method_7947().toLong(), tx)
            // The caller's stack is shrunk by the inserted count. For example, if a storage takes
            // 10 of 16 items, 6 remain. With nothing inserted, the transaction closes uncommitted
            // and is discarded.
            if (inserted > 0) {
                stack.method_7934(inserted.toInt())
                tx.commit()
            }
        }
        // True whenever at least one item moved.
        return stack.method_7947() < countBefore
    }

    override fun extractItem(level: class_1937, pos: class_2338, side: class_2350, slot: Int, amount: Int): class_1799 {
        val storage = ItemStorage.SIDED.find(level, pos, side) ?: return class_1799.field_8037
        Transaction.openOuter().use { tx ->
            val iterator = storage.iterator()
            while (iterator.hasNext()) {
                val view = iterator.next()
                // Blank views are skipped. With `amount` zero or below, every view is skipped and
                // an empty stack results.
                if (view.isResourceBlank || amount <= 0) continue
                val extracted = storage.extract(view.resource, amount.toLong(), tx)
                if (extracted > 0) {
                    // Returns after the first resource that yields anything, so at most one item
                    // type is extracted per call.
                    tx.commit()
                    return view.resource.toStack(extracted.toInt())
                }
            }
        }
        return class_1799.field_8037
    }

    fun register() {
        PlatformHelper.transfer = this
    }
}
