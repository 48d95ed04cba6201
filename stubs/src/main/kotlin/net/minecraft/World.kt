// Stand-in for Minecraft 1.21.1's worlds, players, saved data and sounds (net.minecraft.world,
// net.minecraft.entity.player, net.minecraft.sound): a world records the sounds played in it,
// keeps what is dropped and the block entities by position; nothing is rendered or heard.
package net.minecraft

import java.nio.file.Files
import java.nio.file.Path
import net.minecraft.server.MinecraftServer

/** BlockPos. */
data class class_2338(val x: Int, val y: Int, val z: Int)

/** Direction. */
enum class class_2350 { field_11033, field_11036, field_11043, field_11035, field_11039, field_11034 }

/** SoundEvent. */
data class class_3414(val id: class_2960)

/** SoundEvents. */
object class_3417 {
    @JvmField val field_34376 = class_3414(class_2960.method_60656("item.bundle.insert"))
    @JvmField val field_15015 = class_6880(class_3414(class_2960.method_60656("ui.button.click")))
}

/** SoundCategory. */
enum class class_3419 { field_15248 }

/** World. */
abstract class class_1937(@JvmField val field_9236: Boolean) {
    val sounds = mutableListOf<class_3414>()
    val drops = mutableListOf<class_1799>()
    val blockEntities = mutableMapOf<class_2338, Any>()

    fun method_8321(pos: class_2338): Any? = blockEntities[pos]

    fun method_8396(player: class_1657?, pos: class_2338, sound: class_3414, category: class_3419, volume: Float, pitch: Float) {
        sounds += sound
    }
}

/** ServerWorld. */
class class_3218(folder: Path) : class_1937(false) {
    private val states = class_26(folder.resolve("data"))
    fun method_17983() = states
}

/** ClientWorld. */
class class_638 : class_1937(true)

/** PersistentState. */
abstract class class_18 {
    var dirty = false
    fun method_80() { dirty = true }
    abstract fun method_75(nbt: class_2487, registries: class_7225.class_7874): class_2487

    /** PersistentState.Type: how a state is made new and read back. */
    class class_8645<T : class_18>(val constructor: () -> T, val deserializer: (class_2487, class_7225.class_7874) -> T, val dataFixType: Any?)
}

/** PersistentStateManager: one file a state, written when the world saves. */
class class_26(private val folder: Path) {
    private val states = HashMap<String, class_18>()
    val registries = object : class_7225.class_7874 {}

    @Suppress("UNCHECKED_CAST")
    fun <T : class_18> method_17924(type: class_18.class_8645<T>, id: String): T = states.getOrPut(id) {
        val file = folder.resolve("$id.dat")
        if (Files.exists(file)) type.deserializer(class_2507.readCompressed(file).method_10562("data"), registries) else type.constructor()
    } as T

    fun method_125() {
        for ((id, state) in states) {
            if (!state.dirty) continue
            class_2507.writeCompressed(class_2487().apply { method_10566("data", state.method_75(class_2487(), registries)) }, folder.resolve("$id.dat"))
            state.dirty = false
        }
    }
}

/** PlayerEntity. */
abstract class class_1657(private var world: class_1937) {
    private val inventory = class_1661(this)
    val playerMenu = class_1723(inventory)
    @JvmField var field_7512: class_1703 = playerMenu
    var position = class_2338(0, 64, 0)

    fun method_31548() = inventory
    fun method_37908() = world
    fun method_24515() = position
    fun method_5998(hand: class_1268) =
        if (hand == class_1268.field_5808) inventory.field_7547[inventory.field_7545] else inventory.field_7544[0]

    /** Drops the stack at the player; the world keeps it. */
    fun dropItem(stack: class_1799) {
        if (!stack.method_7960()) world.drops += stack
    }
}

/** ServerPlayerEntity. */
class class_3222(@JvmField val field_13995: MinecraftServer) : class_1657(field_13995.method_30002()) {
    /** The client this player plays from, if any. */
    var client: class_310? = null
    private var nextSyncId = 0

    /**
     * The first call gives 2, then ids cycle 3 to 100 and 1 while the counter keeps growing. The
     * game's version starts at 1 and keeps its counter within 1 to 100.
     */
    fun nextSyncId() = ++nextSyncId % 100 + 1

    /** Closes the open menu here and its screen on the client. */
    fun method_7346() {
        field_7512.method_7595(this)
        field_7512 = playerMenu
        client?.menuClosed()
    }
}

/** ClientPlayerEntity. */
class class_746(world: class_638) : class_1657(world)
