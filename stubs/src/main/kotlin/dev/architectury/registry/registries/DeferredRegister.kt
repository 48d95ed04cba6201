// Stand-in for Architectury API's deferred registers: entries are made and put in the host's
// registry when register() is called.
package dev.architectury.registry.registries

import java.util.function.Supplier
import net.minecraft.class_2378
import net.minecraft.class_2960
import net.minecraft.class_5321
import net.minecraft.class_7923

class RegistrySupplier<T>(val id: class_2960) : Supplier<T> {
    internal var value: T? = null
    override fun get(): T = value ?: error("$id is not registered yet")
}

class DeferredRegister<T> private constructor(private val modId: String, private val key: class_5321<out class_2378<T>>) {
    private val entries = mutableListOf<Pair<RegistrySupplier<out T>, Supplier<out T>>>()

    fun <R : T> register(name: String, supplier: Supplier<R>): RegistrySupplier<R> =
        RegistrySupplier<R>(class_2960(modId, name)).also { entries += it to supplier }

    @Suppress("UNCHECKED_CAST")
    fun register() {
        val registry = class_7923.byKey(key)
        for ((holder, supplier) in entries) {
            (holder as RegistrySupplier<T>).value = registry.register(holder.id, supplier.get())
        }
    }

    companion object {
        @JvmStatic fun <T> create(modId: String, key: class_5321<out class_2378<T>>) = DeferredRegister(modId, key)
    }
}
