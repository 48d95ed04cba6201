// Stand-in for Fabric API's item transfer: item variants, and the sided lookup that finds an
// inventory block entity at a position as a storage of its slots.
package net.fabricmc.fabric.api.transfer.v1.item

import net.fabricmc.fabric.api.transfer.v1.storage.Storage
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext
import net.minecraft.class_1263
import net.minecraft.class_1799
import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_2350

/** An item with its components, without a count. */
class ItemVariant private constructor(private val prototype: class_1799) {
    val isBlank get() = prototype.method_7960()
    fun matches(stack: class_1799) = class_1799.method_31577(prototype, stack)
    fun toStack(count: Int): class_1799 = prototype.method_7972().also { it.method_7939(count) }
    override fun equals(other: Any?) = other is ItemVariant && other.matches(prototype)
    override fun hashCode() = prototype.method_7909().hashCode()

    companion object {
        @JvmStatic fun of(stack: class_1799) = ItemVariant(stack.method_7972().also { it.method_7939(if (stack.method_7960()) 0 else 1) })
    }
}

class BlockApiLookup<A, C>(private val finder: (class_1937, class_2338, C) -> A?) {
    fun find(world: class_1937, pos: class_2338, context: C): A? = finder(world, pos, context)
}

object ItemStorage {
    /**
     * The direction is ignored and every slot is offered, while Fabric API's lookup limits a sided
     * inventory to the slots open on that side.
     */
    @JvmField val SIDED = BlockApiLookup<Storage<ItemVariant>, class_2350> { world, pos, _ ->
        (world.method_8321(pos) as? class_1263)?.let { InventoryStorage(it) }
    }
}

/** The slots of an inventory; the first change in a transaction keeps a copy to undo it with. */
class InventoryStorage(private val inventory: class_1263) : Storage<ItemVariant> {
    private val slots get() = 0 until inventory.method_5439()

    private fun saveForUndo(transaction: TransactionContext) {
        val before = slots.map { inventory.method_5438(it).method_7972() }
        transaction.addCloseCallback { committed ->
            if (!committed) before.forEachIndexed { i, stack -> inventory.method_5447(i, stack) }
        }
    }

    override fun insert(resource: ItemVariant, maxAmount: Long, transaction: TransactionContext): Long {
        if (resource.isBlank || maxAmount <= 0) return 0
        saveForUndo(transaction)
        var left = maxAmount.toInt()
        for (i in slots) {
            val stack = inventory.method_5438(i)
            if (left > 0 && !stack.method_7960() && resource.matches(stack)) {
                // Capacity here is just the stack's maximum; Fabric API also caps it at the
                // inventory's max count per stack and checks isValid.
                val moved = minOf(left, stack.method_7914() - stack.method_7947())
                stack.method_7933(moved)
                left -= moved
            }
        }
        for (i in slots) {
            if (left > 0 && inventory.method_5438(i).method_7960()) {
                val stack = resource.toStack(minOf(left, resource.toStack(1).method_7914()))
                inventory.method_5447(i, stack)
                left -= stack.method_7947()
            }
        }
        // The inventory is marked dirty at once, even if the transaction then aborts; Fabric API
        // marks it only on the final commit.
        inventory.method_5431()
        return maxAmount - left
    }

    override fun extract(resource: ItemVariant, maxAmount: Long, transaction: TransactionContext): Long {
        if (resource.isBlank || maxAmount <= 0) return 0
        saveForUndo(transaction)
        var taken = 0
        for (i in slots) {
            val stack = inventory.method_5438(i)
            if (taken < maxAmount && !stack.method_7960() && resource.matches(stack)) {
                val moved = minOf(maxAmount.toInt() - taken, stack.method_7947())
                stack.method_7934(moved)
                if (stack.method_7960()) inventory.method_5447(i, class_1799.field_8037)
                taken += moved
            }
        }
        inventory.method_5431()
        return taken.toLong()
    }

    override fun iterator(): Iterator<StorageView<ItemVariant>> = slots.map { i ->
        val stack = inventory.method_5438(i)
        object : StorageView<ItemVariant> {
            override val resource = ItemVariant.of(stack)
            override val isResourceBlank = stack.method_7960()
        }
    }.iterator()
}
