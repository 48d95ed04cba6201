// Stand-in for Minecraft 1.21.1's client (net.minecraft.client): the client, its player and
// interaction manager, screens and widgets, and a DrawContext that renders nothing but records
// what is drawn, so that a run can read it. Sounds are recorded, not played.
package net.minecraft

import net.minecraft.server.MinecraftServer

/** SoundInstance. */
interface class_1113

/** PositionedSoundInstance. */
class class_1109(val sound: class_6880<class_3414>, val pitch: Float) : class_1113 {
    companion object {
        @JvmStatic fun method_47978(sound: class_6880<class_3414>, pitch: Float) = class_1109(sound, pitch)
    }
}

/** SoundManager. */
class class_1144 {
    val played = mutableListOf<class_1113>()
    /**
     * Records the sound in played and plays nothing, unlike the game's SoundManager.
     */
    fun method_4873(sound: class_1113) { played += sound }
}

/** MinecraftClient: plays as one player of a server in the same process. */
class class_310 private constructor(val server: MinecraftServer, val serverPlayer: class_3222) {
    @JvmField val field_1687 = class_638()
    @JvmField val field_1724 = class_746(field_1687)
    @JvmField var field_1761: class_636? = class_636(this)
    @JvmField var field_1755: class_437? = null
    private val soundManager = class_1144()

    fun method_1483() = soundManager

    fun method_1507(screen: class_437?) {
        field_1755 = screen
        // The screen is always laid out at 427 by 240, where the game uses the window's scaled
        // size, and the previous screen is not told it was removed.
        screen?.init(this, 427, 240)
    }

    /** The server closed the player's menu: the client's menu closes with its screen. */
    fun menuClosed() {
        field_1724.field_7512.method_7595(field_1724)
        field_1724.field_7512 = field_1724.playerMenu
        field_1755 = null
    }

    /** The player's inventory as the server has it. */
    fun syncInventory() {
        val from = serverPlayer.method_31548()
        val to = field_1724.method_31548()
        for (i in 0 until 41) to.method_5447(i, from.method_5438(i).method_7972())
        to.field_7545 = from.field_7545
    }

    companion object {
        private var instance: class_310? = null
        @JvmStatic fun method_1551() = instance!!

        /** Starts the client, joining the server as a new player. */
        fun start(server: MinecraftServer) = class_310(server, server.addPlayer()).also {
            instance = it
            it.serverPlayer.client = it
        }
    }
}

/** ClientPlayerInteractionManager: hands the player's actions to the server, as the game's packets do. */
class class_636(private val client: class_310) {
    fun method_2900(syncId: Int, buttonId: Int) {
        val menu = client.serverPlayer.field_7512
        if (menu.field_7763 != syncId) return
        menu.method_7604(client.serverPlayer, buttonId)
        menu.method_7623()
    }

    /**
     * The click runs only on the server's menu and the player argument is ignored; the game's
     * clickSlot first runs it on the client's menu and then sends the changed slots to the server
     * in a packet.
     */
    fun method_2906(syncId: Int, slot: Int, button: Int, action: class_1713, player: class_1657) {
        val menu = client.serverPlayer.field_7512
        if (menu.field_7763 != syncId) return
        menu.method_7593(slot, button, action, client.serverPlayer)
        menu.method_7623()
        client.syncInventory()
    }

    /** Uses the item in hand on the client, then on the server; answers the client's result. */
    fun method_2919(player: class_1657, hand: class_1268): class_1271<class_1799> {
        val result = player.method_5998(hand).method_7909().method_7836(client.field_1687, player, hand)
        val serverPlayer = client.serverPlayer
        serverPlayer.method_5998(hand).method_7909().method_7836(serverPlayer.method_37908(), serverPlayer, hand)
        client.syncInventory()
        return result
    }
}

/** DrawContext: records each thing drawn. */
class class_332 {
    /** One thing drawn: its kind (texture, fill, sprite, text, tooltip, item), where, and what. */
    data class Drawn(val kind: String, val x: Int, val y: Int, val what: Any?, val color: Int = 0)

    val drawn = mutableListOf<Drawn>()

    /**
     * Nothing is drawn, and u, v, width and height are dropped, so only the kind, position and
     * texture are recorded.
     */
    fun method_25302(texture: class_2960, x: Int, y: Int, u: Int, v: Int, width: Int, height: Int) { drawn += Drawn("texture", x, y, texture) }
    fun method_25294(x1: Int, y1: Int, x2: Int, y2: Int, color: Int) { drawn += Drawn("fill", x1, y1, listOf(x2, y2), color) }
    fun method_52706(sprite: class_2960, x: Int, y: Int, width: Int, height: Int) { drawn += Drawn("sprite", x, y, sprite) }
    fun method_51427(stack: class_1799, x: Int, y: Int) { drawn += Drawn("item", x, y, stack) }
    fun method_51434(renderer: class_327, lines: List<class_2561>, x: Int, y: Int) { drawn += Drawn("tooltip", x, y, lines) }

    fun method_51439(renderer: class_327, text: class_2561, x: Int, y: Int, color: Int, shadow: Boolean): Int {
        drawn += Drawn("text", x, y, text, color)
        return x + renderer.method_27525(text)
    }
}

/** Element. */
interface class_364 {
    fun method_25402(mouseX: Double, mouseY: Double, button: Int) = false
    fun method_25406(mouseX: Double, mouseY: Double, button: Int) = false
    fun method_25403(mouseX: Double, mouseY: Double, button: Int, deltaX: Double, deltaY: Double) = false
    fun method_25401(mouseX: Double, mouseY: Double, horizontal: Double, vertical: Double) = false
    fun method_25404(keyCode: Int, scanCode: Int, modifiers: Int) = false
    fun method_25400(chr: Char, modifiers: Int) = false
    fun method_25405(mouseX: Double, mouseY: Double) = false
    fun method_25365(focused: Boolean) {}
    fun method_25370() = false
}

/** Drawable. */
interface class_4068 {
    fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float)
}

/** Screen: its children get the mouse and keys, the focused one the keys and typing. */
abstract class class_437(@JvmField val field_22785: class_2561) : class_364, class_4068 {
    @JvmField var field_22793 = class_327()
    @JvmField var field_22789 = 0
    @JvmField var field_22790 = 0
    @JvmField var field_22787: class_310? = null
    private val children = mutableListOf<class_364>()
    var focusedChild: class_364? = null
        private set

    fun init(client: class_310, width: Int, height: Int) {
        field_22787 = client
        field_22789 = width
        field_22790 = height
        children.clear()
        method_25426()
    }

    protected open fun method_25426() {}

    protected fun <T> method_37063(child: T): T where T : class_364, T : class_4068 = child.also { children += it }

    override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        children.forEach { (it as class_4068).method_25394(context, mouseX, mouseY, delta) }
    }

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        method_25395(children.firstOrNull { it.method_25402(mouseX, mouseY, button) } ?: return false)
        return true
    }

    /** The focused child gets the keys and typing. */
    fun method_25395(child: class_364) {
        focusedChild?.method_25365(false)
        focusedChild = child
        child.method_25365(true)
    }

    override fun method_25406(mouseX: Double, mouseY: Double, button: Int) = focusedChild?.method_25406(mouseX, mouseY, button) ?: false
    override fun method_25403(mouseX: Double, mouseY: Double, button: Int, deltaX: Double, deltaY: Double) =
        focusedChild?.method_25403(mouseX, mouseY, button, deltaX, deltaY) ?: false
    override fun method_25401(mouseX: Double, mouseY: Double, horizontal: Double, vertical: Double) =
        children.firstOrNull { it.method_25405(mouseX, mouseY) }?.method_25401(mouseX, mouseY, horizontal, vertical) ?: false
    override fun method_25400(chr: Char, modifiers: Int) = focusedChild?.method_25400(chr, modifiers) ?: false

    override fun method_25404(keyCode: Int, scanCode: Int, modifiers: Int): Boolean {
        // 256 is GLFW's Escape.
        if (keyCode == 256) {
            method_25419()
            return true
        }
        return focusedChild?.method_25404(keyCode, scanCode, modifiers) ?: false
    }

    open fun method_25419() {
        field_22787?.method_1507(null)
    }

    companion object {
        /** Whether Shift is held, for a click on a slot. */
        @JvmStatic var shiftDown = false
    }
}

/** HandledScreen: the menu's screen, its background centred, its slots clicked through the server. */
abstract class class_465<T : class_1703>(@JvmField protected val field_2797: T, inventory: class_1661, title: class_2561) : class_437(title) {
    @JvmField protected var field_2792 = 176
    @JvmField protected var field_2779 = 166
    @JvmField protected var field_2776 = 0
    @JvmField protected var field_2800 = 0
    @JvmField protected var field_25267 = 8
    @JvmField protected var field_25268 = 6
    @JvmField protected var field_25269 = 8
    @JvmField protected var field_25270 = 72
    @JvmField protected val field_29347: class_2561 = class_2561.method_43471("container.inventory")
    @JvmField protected var field_2787: class_1735? = null

    override fun method_25426() {
        field_2776 = (field_22789 - field_2792) / 2
        field_2800 = (field_22790 - field_2779) / 2
    }

    protected abstract fun method_2389(context: class_332, delta: Float, mouseX: Int, mouseY: Int)

    protected open fun method_2388(context: class_332, mouseX: Int, mouseY: Int) {
        context.method_51439(field_22793, field_22785, field_25267, field_25268, 0x404040, false)
    }

    /**
     * Unlike the game's handled screen, no cursor stack and no highlight on the hovered slot are
     * drawn.
     */
    override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        method_2389(context, delta, mouseX, mouseY)
        super.method_25394(context, mouseX, mouseY, delta)
        field_2787 = slotAt(mouseX.toDouble(), mouseY.toDouble())
        for (slot in field_2797.field_7761) {
            if (slot.method_7681()) context.method_51427(slot.method_7677(), field_2776 + slot.field_7873, field_2800 + slot.field_7872)
        }
        method_2388(context, mouseX, mouseY)
    }

    /** The hovered slot's item tooltip, while the cursor is empty. */
    protected open fun method_2380(context: class_332, mouseX: Int, mouseY: Int) {
        val slot = field_2787 ?: return
        if (field_2797.method_34255().method_7960() && slot.method_7681()) {
            context.method_51434(field_22793, slot.method_7677().method_7950(class_1792.class_9635.DEFAULT, null, class_1836.BASIC), mouseX, mouseY)
        }
    }

    private fun slotAt(mouseX: Double, mouseY: Double) = field_2797.field_7761.firstOrNull {
        mouseX >= field_2776 + it.field_7873 - 1 && mouseX < field_2776 + it.field_7873 + 17 &&
            mouseY >= field_2800 + it.field_7872 - 1 && mouseY < field_2800 + it.field_7872 + 17
    }

    private fun click(slot: class_1735, button: Int, action: class_1713) {
        val client = field_22787!!
        client.field_1761!!.method_2906(field_2797.field_7763, slot.field_7874, button, action, client.field_1724)
    }

    /**
     * Every click on a slot is a single PICKUP, or QUICK_MOVE while shiftDown is set. A click on
     * no slot does nothing, where the game throws the cursor stack for a click outside the screen.
     * There is no drag, double-click or middle click.
     */
    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (super.method_25402(mouseX, mouseY, button)) return true
        val slot = slotAt(mouseX, mouseY) ?: return false
        click(slot, button, if (shiftDown) class_1713.field_7794 else class_1713.field_7790)
        return true
    }

    /**
     * Number keys do not swap with the hotbar, and Q always drops one item, whereas the game's
     * screen swaps on number keys and drops the whole stack while Control is held.
     */
    override fun method_25404(keyCode: Int, scanCode: Int, modifiers: Int): Boolean {
        if (super.method_25404(keyCode, scanCode, modifiers)) return true
        // 69 is the inventory key (E), 81 the drop key (Q).
        if (keyCode == 69) {
            method_25419()
            return true
        }
        val slot = field_2787
        if (keyCode == 81 && slot != null) {
            click(slot, 0, class_1713.field_7795)
            return true
        }
        return false
    }

    /** Closes the menu on the server, and with it this screen. */
    override fun method_25419() {
        val client = field_22787!!
        if (client.serverPlayer.field_7512.field_7763 == field_2797.field_7763) client.serverPlayer.method_7346() else client.menuClosed()
    }
}

/** Tooltip. */
class class_7919(val text: class_2561) {
    companion object {
        @JvmStatic fun method_47407(text: class_2561) = class_7919(text)
    }
}

/** ClickableWidget: a left click inside it clicks it. */
abstract class class_339(@JvmField var x: Int, @JvmField var y: Int, val width: Int, val height: Int, val message: class_2561) : class_364, class_4068 {
    private var focused = false
    var tooltip: class_7919? = null

    override fun method_25370() = focused
    override fun method_25365(focused: Boolean) { this.focused = focused }
    override fun method_25405(mouseX: Double, mouseY: Double) = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height
    fun method_47400(tooltip: class_7919?) { this.tooltip = tooltip }

    /**
     * No click sound is played or recorded, unlike the game's widget, and there is no active or
     * visible state to check.
     */
    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (button != 0 || !method_25405(mouseX, mouseY)) return false
        onClick()
        return true
    }

    open fun onClick() {}
}

/** TextFieldWidget. */
class class_342(private val renderer: class_327, x: Int, y: Int, width: Int, height: Int, message: class_2561) : class_339(x, y, width, height, message) {
    private var text = ""
    private var maxLength = 32
    private var listener: ((String) -> Unit)? = null
    var placeholder: class_2561? = null
    var editableColor = 0xE0E0E0

    fun method_1880(maxLength: Int) { this.maxLength = maxLength }
    /**
     * Ignored, where the game's field stops drawing its box.
     */
    fun method_1858(drawsBackground: Boolean) {}
    fun method_1868(color: Int) { editableColor = color }
    fun method_47404(placeholder: class_2561) { this.placeholder = placeholder }
    fun method_1863(listener: (String) -> Unit) { this.listener = listener }
    fun method_1882() = text

    fun method_1852(value: String) {
        text = value.take(maxLength)
        listener?.invoke(text)
    }

    /**
     * Typing appends at the end, with no cursor, selection or check of the character, unlike the
     * game's text field.
     */
    override fun method_25400(chr: Char, modifiers: Int): Boolean {
        if (!method_25370()) return false
        if (text.length < maxLength) method_1852(text + chr)
        return true
    }

    /**
     * Only Backspace is handled, and always at the end; the game's field also takes Delete, the
     * arrow keys and clipboard shortcuts.
     */
    override fun method_25404(keyCode: Int, scanCode: Int, modifiers: Int): Boolean {
        // 259 is GLFW's Backspace.
        if (!method_25370() || keyCode != 259 || text.isEmpty()) return false
        method_1852(text.dropLast(1))
        return true
    }

    override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        val shown = placeholder?.takeIf { text.isEmpty() } ?: class_2561.method_43470(text)
        context.method_51439(renderer, shown, x, y, editableColor, true)
    }
}

/** ButtonWidget. */
class class_4185 private constructor(x: Int, y: Int, width: Int, height: Int, message: class_2561, private val onPress: class_4241) :
    class_339(x, y, width, height, message) {
    override fun onClick() = onPress.onPress(this)

    override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        context.method_51439(class_327(), message, x, y, 0xFFFFFF, true)
    }

    fun interface class_4241 {
        fun onPress(button: class_4185)
    }

    class class_7840(private val message: class_2561, private val onPress: class_4241) {
        private var bounds = intArrayOf(0, 0, 150, 20)
        private var tooltip: class_7919? = null

        fun method_46434(x: Int, y: Int, width: Int, height: Int) = apply { bounds = intArrayOf(x, y, width, height) }
        fun method_46436(tooltip: class_7919?) = apply { this.tooltip = tooltip }
        fun method_46431() = class_4185(bounds[0], bounds[1], bounds[2], bounds[3], message, onPress).also { it.tooltip = tooltip }
    }

    companion object {
        @JvmStatic fun method_46430(message: class_2561, onPress: class_4241) = class_7840(message, onPress)
    }
}
