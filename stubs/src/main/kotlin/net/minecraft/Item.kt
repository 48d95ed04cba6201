// Stand-in for Minecraft 1.21.1's items, blocks and item stacks with their data components
// (net.minecraft.item, net.minecraft.block, net.minecraft.component).
package net.minecraft

/** ItemConvertible. */
interface class_1935 {
    fun method_8389(): class_1792
}

/** Item. */
open class class_1792(val settings: class_1793) : class_1935 {
    override fun method_8389() = this

    /** The translation key, from the id the item is registered under. */
    open fun method_7876(): String = class_7923.field_41178.method_10221(this)!!.let { "item.${it.namespace}.${it.path}" }

    open fun method_7851(stack: class_1799, context: class_9635, tooltip: MutableList<class_2561>, type: class_1836) {}

    open fun method_7836(world: class_1937, player: class_1657, hand: class_1268): class_1271<class_1799> =
        class_1271.method_22430(player.method_5998(hand))

    open fun method_31565(stack: class_1799, slot: class_1735, clickType: class_5536, player: class_1657) = false

    open fun method_31566(stack: class_1799, other: class_1799, slot: class_1735, clickType: class_5536, player: class_1657, cursor: class_5630) = false

    /** Item.Settings. */
    class class_1793 {
        var maxCount = 64
        fun method_7889(count: Int) = apply { maxCount = count }
    }

    /** Item.TooltipContext. */
    interface class_9635 {
        companion object {
            @JvmField val DEFAULT = object : class_9635 {}
        }
    }
}

/** TooltipType. */
interface class_1836 {
    companion object {
        @JvmField val BASIC = object : class_1836 {}
    }
}

/** AbstractBlock, with its Settings. */
abstract class class_4970(val settings: class_2251) {
    class class_2251 {
        companion object {
            @JvmStatic fun method_9637() = class_2251()
        }
    }
}

/** Block. */
open class class_2248(settings: class_4970.class_2251) : class_4970(settings)

/** BlockItem: named after its block. */
open class class_1747(val block: class_2248, settings: class_1792.class_1793) : class_1792(settings) {
    override fun method_7876(): String = class_7923.field_41175.method_10221(block)!!.let { "block.${it.namespace}.${it.path}" }
}

/** Hand. */
enum class class_1268 { field_5808, field_5810 }

/** ClickType. */
enum class class_5536 { field_27013, field_27014 }

/** StackReference. */
interface class_5630 {
    fun method_32332(stack: class_1799): Boolean
}

/** TypedActionResult: whether the use was accepted, and whether the hand swings. */
class class_1271<T>(val value: T, val accepted: Boolean, val swingHand: Boolean) {
    companion object {
        @JvmStatic fun <T> method_29237(value: T, swingHand: Boolean) = class_1271(value, true, swingHand)
        @JvmStatic fun <T> method_22430(value: T) = class_1271(value, false, false)
    }
}

/** ItemStack. */
class class_1799 private constructor(private val item: class_1792?, private var count: Int, private val components: MutableMap<class_9331<*>, Any>) {
    constructor(item: class_1935, count: Int = 1) : this(item.method_8389(), count, LinkedHashMap())

    fun method_7960() = item == null || count <= 0
    fun method_7909(): class_1792 = if (method_7960()) AIR else item!!
    fun method_7947() = if (method_7960()) 0 else count
    fun method_7939(count: Int) { this.count = count }
    fun method_7934(amount: Int) { count -= amount }
    fun method_7933(amount: Int) { count += amount }
    fun method_7914() = method_7909().settings.maxCount
    fun method_31574(item: class_1792) = method_7909() === item

    fun method_7972(): class_1799 = if (method_7960()) field_8037 else class_1799(item, count, LinkedHashMap(components))

    fun method_7971(amount: Int): class_1799 {
        val taken = minOf(amount, method_7947())
        val split = method_7972().also { it.count = taken }
        method_7934(taken)
        return split
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> method_57824(type: class_9331<out T>): T? = components[type] as T?

    @Suppress("UNCHECKED_CAST")
    fun <T> method_57379(type: class_9331<in T>, value: T?): T? =
        (if (value == null) components.remove(type) else components.put(type, value)) as T?

    @Suppress("UNCHECKED_CAST")
    fun <T> method_57381(type: class_9331<out T>): T? = components.remove(type) as T?

    /** The custom name, else the item's translated name. */
    fun method_7964(): class_2561 = method_57824(class_9334.field_49631) ?: class_2561.method_43471(method_7909().method_7876())

    /** The name, then the lines that the item adds. */
    fun method_7950(context: class_1792.class_9635, player: class_1657?, type: class_1836): List<class_2561> =
        mutableListOf(method_7964()).also { method_7909().method_7851(this, context, it, type) }

    fun method_57375(registries: class_7225.class_7874): class_2520 {
        val nbt = class_2487()
        // An empty stack gives an empty compound here, where the game's encode throws.
        if (method_7960()) return nbt
        nbt.method_10582("id", class_7923.field_41178.method_10221(item!!).toString())
        nbt.method_10569("count", count)
        val saved = class_2487()
        @Suppress("UNCHECKED_CAST")
        for ((type, value) in components) {
            val codec = (type as class_9331<Any>).codec ?: continue
            saved.method_10566(type.toString(), codec.encodeNbt(value))
        }
        if (!saved.method_33133()) nbt.method_10566("components", saved)
        return nbt
    }

    override fun toString() = if (method_7960()) "EMPTY" else "$count ${class_7923.field_41178.method_10221(item!!)} $components"

    companion object {
        private val AIR = class_1792(class_1792.class_1793())
        @JvmField val field_8037 = class_1799(null, 0, LinkedHashMap())

        /** Same item and the same components, whatever the counts. */
        @JvmStatic fun method_31577(a: class_1799, b: class_1799) = a.method_7909() === b.method_7909() && a.components == b.components

        @JvmStatic fun method_7973(a: class_1799, b: class_1799) =
            (a.method_7960() && b.method_7960()) || (method_31577(a, b) && a.method_7947() == b.method_7947())

        @JvmStatic fun method_57359(registries: class_7225.class_7874, nbt: class_2487): class_1799 {
            val item = class_7923.field_41178.method_10223(class_2960.method_60654(nbt.method_10558("id"))) ?: return field_8037
            val stack = class_1799(item, nbt.method_10550("count"))
            val saved = nbt.method_10562("components")
            class_9334.field_49628
            @Suppress("UNCHECKED_CAST")
            for (key in saved.method_10541()) {
                val type = class_7923.field_49658.method_10223(class_2960.method_60654(key)) as class_9331<Any>? ?: continue
                stack.components[type] = type.codec!!.decodeNbt(saved.method_10580(key)!!)
            }
            return stack
        }
    }
}

/** NbtComponent: custom data, immutable, equal by its compound. */
class class_9279 private constructor(private val nbt: class_2487) {
    fun method_57461() = nbt.copyTag()
    override fun equals(other: Any?) = other is class_9279 && other.nbt == nbt
    override fun hashCode() = nbt.hashCode()
    override fun toString() = nbt.toString()

    companion object {
        @JvmStatic fun method_57456(nbt: class_2487) = class_9279(nbt.copyTag())

        @JvmStatic fun method_57452(type: class_9331<class_9279>, stack: class_1799, edit: (class_2487) -> Unit) {
            val nbt = stack.method_57824(type)?.method_57461() ?: class_2487()
            edit(nbt)
            if (nbt.method_33133()) stack.method_57381(type) else stack.method_57379(type, class_9279(nbt))
        }
    }
}

/** DataComponentTypes. */
object class_9334 {
    @JvmField val field_49628: class_9331<class_9279> = class_9331.method_57873<class_9279>()
        .method_57881(com.mojang.serialization.Codec.of({ it.method_57461() }, { class_9279.method_57456(it as class_2487) })).method_57880()
    /**
     * This type has no codec here, unlike the game's, so encode leaves a custom name out of the
     * saved components.
     */
    @JvmField val field_49631: class_9331<class_2561> = class_9331.method_57873<class_2561>().method_57880()

    init {
        class_7923.field_49658.register(class_2960.method_60656("custom_data"), field_49628)
        class_7923.field_49658.register(class_2960.method_60656("custom_name"), field_49631)
    }
}
