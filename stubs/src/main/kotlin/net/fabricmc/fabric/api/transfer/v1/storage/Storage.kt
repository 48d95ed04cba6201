// Stand-in for Fabric API's transfer storages.
package net.fabricmc.fabric.api.transfer.v1.storage

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext

/**
 * Unlike Fabric API's StorageView, this has no amount or capacity.
 */
interface StorageView<T> {
    val resource: T
    val isResourceBlank: Boolean
}

interface Storage<T> : Iterable<StorageView<T>> {
    fun insert(resource: T, maxAmount: Long, transaction: TransactionContext): Long
    fun extract(resource: T, maxAmount: Long, transaction: TransactionContext): Long
}
