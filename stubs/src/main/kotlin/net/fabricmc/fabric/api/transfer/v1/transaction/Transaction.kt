// Stand-in for Fabric API's transfer transactions: what a storage changes inside a transaction
// is undone when the transaction closes without a commit.
package net.fabricmc.fabric.api.transfer.v1.transaction

interface TransactionContext {
    /** Called once when the transaction ends, with whether it was committed. */
    fun addCloseCallback(callback: (Boolean) -> Unit)
}

class Transaction private constructor() : TransactionContext, AutoCloseable {
    private val callbacks = mutableListOf<(Boolean) -> Unit>()
    private var open = true

    override fun addCloseCallback(callback: (Boolean) -> Unit) { callbacks += callback }

    fun commit() = end(true)
    fun abort() = end(false)
    override fun close() { if (open) abort() }

    private fun end(committed: Boolean) {
        check(open) { "The transaction is already closed" }
        open = false
        callbacks.asReversed().forEach { it(committed) }
    }

    companion object {
        /**
         * Unlike Fabric, this never throws while another transaction is open.
         */
        @JvmStatic fun openOuter() = Transaction()
    }
}
