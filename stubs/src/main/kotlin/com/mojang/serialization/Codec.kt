// Stand-in for Mojang's DataFixerUpper Codec (shipped with Minecraft): only the codecs the
// project's component types use, each turning its value into NBT and back.
package com.mojang.serialization

import net.minecraft.class_2487
import net.minecraft.class_2497
import net.minecraft.class_2519
import net.minecraft.class_2520

interface Codec<A> {
    fun encodeNbt(value: A): class_2520
    fun decodeNbt(nbt: class_2520): A

    companion object {
        fun <A> of(encode: (A) -> class_2520, decode: (class_2520) -> A): Codec<A> = object : Codec<A> {
            override fun encodeNbt(value: A) = encode(value)
            override fun decodeNbt(nbt: class_2520) = decode(nbt)
        }

        @JvmField val STRING: Codec<String> = of({ class_2519(it) }, { (it as class_2519).value })
        @JvmField val INT: Codec<Int> = of({ class_2497(it) }, { (it as class_2497).value })

        /** Keys are written as the strings that the key codec makes of them. */
        @JvmStatic
        fun <K, V> unboundedMap(key: Codec<K>, value: Codec<V>): Codec<Map<K, V>> = of({ map ->
            class_2487().also { nbt -> map.forEach { (k, v) -> nbt.method_10566((key.encodeNbt(k) as class_2519).value, value.encodeNbt(v)) } }
        }, { nbt ->
            val compound = nbt as class_2487
            compound.method_10541().associate { key.decodeNbt(class_2519(it)) to value.decodeNbt(compound.method_10580(it)!!) }
        })
    }
}
