// Stand-in for Minecraft 1.21.1's identifiers, registries (net.minecraft.registry) and data
// component types: plain maps from id to entry.
package net.minecraft

import com.mojang.serialization.Codec

/** Identifier. */
data class class_2960(val namespace: String, val path: String) {
    fun method_12832() = path
    override fun toString() = "$namespace:$path"

    companion object {
        @JvmStatic fun method_60655(namespace: String, path: String) = class_2960(namespace, path)
        @JvmStatic fun method_60656(path: String) = class_2960("minecraft", path)
        /**
         * No characters are checked in any of these, unlike Minecraft's Identifier, which throws
         * InvalidIdentifierException for an invalid namespace or path.
         */
        @JvmStatic fun method_60654(id: String) =
            if (':' in id) class_2960(id.substringBefore(':'), id.substringAfter(':')) else method_60656(id)
    }
}

/** RegistryKey. */
data class class_5321<T>(val value: class_2960)

/** Registry. */
class class_2378<T>(val key: class_5321<out class_2378<T>>) {
    private val byId = LinkedHashMap<class_2960, T>()
    private val ids = HashMap<T, class_2960>()

    fun register(id: class_2960, value: T): T {
        require(id !in byId) { "$id is already registered in ${key.value}" }
        byId[id] = value
        // An equal value under a second id is accepted, and method_10221 then gives the later id;
        // Minecraft's registry rejects a duplicate value.
        ids[value] = id
        return value
    }

    fun method_10223(id: class_2960): T? = byId[id]
    fun method_10221(value: T): class_2960? = ids[value]
}

/** RegistryKeys. */
object class_7924 {
    @JvmField val field_41197 = class_5321<class_2378<class_1792>>(class_2960.method_60656("item"))
    @JvmField val field_41254 = class_5321<class_2378<class_2248>>(class_2960.method_60656("block"))
    @JvmField val field_41207 = class_5321<class_2378<class_3917<*>>>(class_2960.method_60656("menu"))
    @JvmField val field_41216 = class_5321<class_2378<class_1865<*>>>(class_2960.method_60656("recipe_serializer"))
    @JvmField val field_49659 = class_5321<class_2378<class_9331<*>>>(class_2960.method_60656("data_component_type"))
}

/** Registries. */
object class_7923 {
    @JvmField val field_41178 = class_2378(class_7924.field_41197)
    @JvmField val field_41175 = class_2378(class_7924.field_41254)
    @JvmField val field_41187 = class_2378(class_7924.field_41207)
    @JvmField val field_41189 = class_2378(class_7924.field_41216)
    @JvmField val field_49658 = class_2378(class_7924.field_49659)

    @Suppress("UNCHECKED_CAST")
    fun <T> byKey(key: class_5321<out class_2378<T>>): class_2378<T> =
        listOf(field_41178, field_41175, field_41187, field_41189, field_49658).first { it.key == key } as class_2378<T>
}

/** RegistryWrapper, and its WrapperLookup that stack saving is handed. */
interface class_7225 {
    interface class_7874
}

/** RegistryEntry. */
class class_6880<T>(val value: T)

/** ComponentType: a stack's component kind; one with a codec is kept when the stack is saved. */
class class_9331<T> private constructor(val codec: Codec<T>?) {
    override fun toString() = class_7923.field_49658.method_10221(this).toString()

    class class_9332<T> {
        private var codec: Codec<T>? = null
        fun method_57881(codec: Codec<T>) = apply { this.codec = codec }
        fun method_57880() = class_9331(codec)
    }

    companion object {
        @JvmStatic fun <T> method_57873() = class_9332<T>()
    }
}
