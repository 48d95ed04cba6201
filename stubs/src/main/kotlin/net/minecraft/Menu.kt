// Stand-in for Minecraft 1.21.1's inventories and menus (net.minecraft.inventory,
// net.minecraft.screen): slots, the cursor, synced properties and the base click logic.
package net.minecraft

/** DefaultedList. */
class class_2371<E> private constructor(private val delegate: MutableList<E>) : AbstractMutableList<E>() {
    override val size get() = delegate.size
    override fun get(index: Int) = delegate[index]
    override fun set(index: Int, element: E) = delegate.set(index, element)
    override fun add(index: Int, element: E) = delegate.add(index, element)
    override fun removeAt(index: Int) = delegate.removeAt(index)

    companion object {
        @JvmStatic fun <E> method_10211() = class_2371<E>(ArrayList())
        // This list can grow and shrink, and clear empties it; the game's sized list is fixed in
        // length, and its clear refills it with the initial value.
        @JvmStatic fun <E> method_10213(size: Int, initial: E) = class_2371(MutableList(size) { initial })
        @JvmStatic fun <E> method_10212(initial: E, vararg values: E) = class_2371(mutableListOf(*values))
    }
}

/** Inventory. */
interface class_1263 {
    fun method_5439(): Int
    fun method_5438(slot: Int): class_1799
    fun method_5447(slot: Int, stack: class_1799)
    fun method_5431() {}
}

/** SimpleInventory. */
open class class_1277(size: Int) : class_1263 {
    private val stacks = class_2371.method_10213(size, class_1799.field_8037)
    override fun method_5439() = stacks.size
    override fun method_5438(slot: Int) = stacks[slot]
    override fun method_5447(slot: Int, stack: class_1799) { stacks[slot] = stack }
}

/** PlayerInventory: 36 main slots (0-8 the hotbar) and the off hand at 40. */
class class_1661(@JvmField val field_7546: class_1657) : class_1263 {
    @JvmField val field_7547: class_2371<class_1799> = class_2371.method_10213(36, class_1799.field_8037)
    @JvmField val field_7544: class_2371<class_1799> = class_2371.method_10213(1, class_1799.field_8037)
    @JvmField var field_7545 = 0

    override fun method_5439() = 41
    /**
     * Slots 36 to 39 read empty and take no writes, because this inventory has no armor list,
     * unlike the game's.
     */
    override fun method_5438(slot: Int) = if (slot < 36) field_7547[slot] else if (slot == 40) field_7544[0] else class_1799.field_8037
    override fun method_5447(slot: Int, stack: class_1799) {
        if (slot < 36) field_7547[slot] = stack else if (slot == 40) field_7544[0] = stack
    }

    /** Merges into like stacks, then fills empty slots; true when all of it went in. */
    fun method_7394(stack: class_1799): Boolean {
        // Merging starts at slot 0, without the game's preference for the selected hotbar slot and
        // then the off hand.
        for (target in field_7547) {
            if (stack.method_7960()) break
            if (!target.method_7960() && class_1799.method_31577(target, stack)) {
                val moved = minOf(stack.method_7947(), target.method_7914() - target.method_7947())
                target.method_7933(moved)
                stack.method_7934(moved)
            }
        }
        for (i in field_7547.indices) {
            if (stack.method_7960()) break
            if (field_7547[i].method_7960()) field_7547[i] = stack.method_7971(stack.method_7914())
        }
        return stack.method_7960()
    }

    /** What does not fit is dropped at the player. */
    fun method_7398(stack: class_1799) {
        if (!method_7394(stack)) field_7546.dropItem(stack)
    }
}

/** Slot. */
open class class_1735(@JvmField val field_7871: class_1263, private val index: Int, @JvmField val field_7873: Int, @JvmField val field_7872: Int) {
    @JvmField var field_7874 = 0

    open fun method_7680(stack: class_1799) = true
    open fun method_32754(player: class_1657) = true
    fun method_7677() = field_7871.method_5438(index)
    fun method_7681() = !method_7677().method_7960()
    fun method_7668() = field_7871.method_5431()

    fun method_53512(stack: class_1799) {
        field_7871.method_5447(index, stack)
        method_7668()
    }

    /** Takes min(min, max) items, or nothing when the slot holds fewer. */
    fun method_32753(min: Int, max: Int, player: class_1657): class_1799 {
        val amount = minOf(min, max)
        // The game instead takes whatever the slot holds, up to the amount, and calls onTakeItem.
        if (!method_32754(player) || method_7677().method_7947() < amount) return class_1799.field_8037
        val taken = method_7677().method_7971(amount)
        if (method_7677().method_7960()) field_7871.method_5447(index, class_1799.field_8037)
        method_7668()
        return taken
    }
}

/** SlotActionType: PICKUP, QUICK_MOVE, SWAP, THROW, QUICK_CRAFT (a drag) and PICKUP_ALL (a double-click). */
enum class class_1713 { field_7790, field_7794, field_7791, field_7795, field_7789, field_7793 }

/** PropertyDelegate. */
interface class_3913 {
    fun method_17390(index: Int): Int
    fun method_17391(index: Int, value: Int)
    fun method_17389(): Int
}

/** ArrayPropertyDelegate. */
class class_3919(size: Int) : class_3913 {
    private val values = IntArray(size)
    override fun method_17390(index: Int) = values[index]
    override fun method_17391(index: Int, value: Int) { values[index] = value }
    override fun method_17389() = values.size
}

/** ScreenHandlerType: makes the client's menu from the buffer that the server wrote. */
class class_3917<T : class_1703>(val factory: (Int, class_1661, class_9129) -> T)

/** ScreenHandlerFactory. */
interface class_3915 {
    fun createMenu(syncId: Int, inventory: class_1661, player: class_1657): class_1703?
}

/** NamedScreenHandlerFactory. */
interface class_3908 : class_3915 {
    fun method_5476(): class_2561
}

/** ScreenHandler. */
abstract class class_1703(val type: class_3917<*>?, @JvmField val field_7763: Int) {
    @JvmField val field_7761: class_2371<class_1735> = class_2371.method_10211()
    private val properties = mutableListOf<class_3913>()
    private var cursor = class_1799.field_8037

    /** The client's copy of this menu, which sendContentUpdates fills. */
    var clientCopy: class_1703? = null

    fun method_7621(slot: class_1735): class_1735 {
        slot.field_7874 = field_7761.size
        field_7761.add(slot)
        return slot
    }

    fun method_17360(delegate: class_3913) { properties += delegate }
    fun method_34255() = cursor
    fun method_34254(stack: class_1799) { cursor = stack }

    abstract fun method_7597(player: class_1657): Boolean
    abstract fun method_7601(player: class_1657, index: Int): class_1799
    open fun method_7604(player: class_1657, id: Int) = false

    /** The cursor's stack goes back to the player. */
    open fun method_7595(player: class_1657) {
        if (player is class_3222 && !cursor.method_7960()) player.method_31548().method_7398(cursor)
        cursor = class_1799.field_8037
    }

    fun method_7623() {
        val copy = clientCopy ?: return
        field_7761.forEachIndexed { i, slot -> copy.field_7761[i].method_53512(slot.method_7677().method_7972()) }
        properties.forEachIndexed { p, delegate ->
            for (i in 0 until delegate.method_17389()) copy.properties[p].method_17391(i, delegate.method_17390(i))
        }
        copy.cursor = cursor.method_7972()
    }

    open fun method_7593(slotIndex: Int, button: Int, action: class_1713, player: class_1657) {
        // An index off the list does nothing, where the game treats a click outside the menu as
        // throwing the cursor stack.
        val slot = field_7761.getOrNull(slotIndex) ?: return
        when (action) {
            // quickMove runs once, where the game repeats it while the slot keeps the same item.
            class_1713.field_7794 -> method_7601(player, slotIndex)
            class_1713.field_7795 -> if (cursor.method_7960()) {
                player.dropItem(slot.method_32753(if (button == 0) 1 else slot.method_7677().method_7947(), Int.MAX_VALUE, player))
            }
            class_1713.field_7790 -> pickup(slot, if (button == 0) class_5536.field_27013 else class_5536.field_27014, player)
            class_1713.field_7791 -> swap(slot, player.method_31548(), button)
            // The stand-in has no drag or double-click collect of its own.
            else -> {}
        }
        if (cursor.method_7960()) cursor = class_1799.field_8037
    }

    private fun pickup(slot: class_1735, click: class_5536, player: class_1657) {
        val inSlot = slot.method_7677()
        val carried = cursor
        val cursorReference = object : class_5630 {
            override fun method_32332(stack: class_1799) = true.also { cursor = stack }
        }
        // The items' own click hooks come first, as in the game.
        if (carried.method_7909().method_31565(carried, slot, click, player) ||
            inSlot.method_7909().method_31566(inSlot, carried, slot, click, player, cursorReference)) return
        val left = click == class_5536.field_27013
        when {
            carried.method_7960() -> if (!inSlot.method_7960()) {
                cursor = slot.method_32753(if (left) inSlot.method_7947() else (inSlot.method_7947() + 1) / 2, Int.MAX_VALUE, player)
            }
            // The click is dropped, where the game would still take a matching stack from the slot
            // onto the cursor.
            !slot.method_7680(carried) -> {}
            inSlot.method_7960() -> slot.method_53512(carried.method_7971(if (left) carried.method_7947() else 1))
            class_1799.method_31577(inSlot, carried) -> {
                val moved = minOf(if (left) carried.method_7947() else 1, inSlot.method_7914() - inSlot.method_7947())
                inSlot.method_7933(moved)
                carried.method_7934(moved)
                slot.method_7668()
            }
            else -> {
                slot.method_53512(carried)
                cursor = inSlot
            }
        }
    }

    /** The slot and hotbar slot `button` trade stacks, unless the slot refuses the held one. */
    private fun swap(slot: class_1735, inventory: class_1661, button: Int) {
        val held = inventory.method_5438(button)
        if (!held.method_7960() && !slot.method_7680(held)) return
        inventory.method_5447(button, slot.method_7677())
        slot.method_53512(held)
    }

    /** Merges into like stacks, then fills empty slots that accept the stack. */
    fun method_7616(stack: class_1799, start: Int, end: Int, fromLast: Boolean): Boolean {
        var moved = false
        val range = if (fromLast) (end - 1 downTo start) else (start until end)
        for (i in range) {
            val target = field_7761[i].method_7677()
            if (stack.method_7960()) break
            if (!target.method_7960() && class_1799.method_31577(target, stack)) {
                val amount = minOf(stack.method_7947(), target.method_7914() - target.method_7947())
                if (amount > 0) {
                    target.method_7933(amount)
                    stack.method_7934(amount)
                    field_7761[i].method_7668()
                    moved = true
                }
            }
        }
        for (i in range) {
            if (stack.method_7960()) break
            val slot = field_7761[i]
            if (!slot.method_7681() && slot.method_7680(stack)) {
                slot.method_53512(stack.method_7971(stack.method_7914()))
                moved = true
            }
        }
        return moved
    }
}

/** PlayerScreenHandler: the player's own inventory, open whenever no other menu is. */
class class_1723(inventory: class_1661) : class_1703(null, 0) {
    init {
        // Only the 36 main slots, numbered as in the inventory. The game's player menu also has
        // crafting, armor and off hand slots, and puts the hotbar after the main rows.
        for (i in 0 until 36) method_7621(class_1735(inventory, i, 8 + i % 9 * 18, 84 + i / 9 * 18))
    }

    override fun method_7597(player: class_1657) = true
    /**
     * Shift-clicks move nothing here, unlike the game's player menu.
     */
    override fun method_7601(player: class_1657, index: Int): class_1799 = class_1799.field_8037
}
