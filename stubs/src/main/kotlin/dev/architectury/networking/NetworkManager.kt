// Stand-in for Architectury API's networking: a payload sent to the server is encoded with the
// codec registered for its type, decoded on the server side and handed to the receiver.
package dev.architectury.networking

import net.minecraft.class_1657
import net.minecraft.class_310
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

object NetworkManager {
    enum class Side { S2C, C2S }

    interface PacketContext {
        val player: class_1657
        fun queue(task: Runnable)
    }

    fun interface NetworkReceiver<T> {
        fun receive(value: T, context: PacketContext)
    }

    private class Receiver<T>(val codec: class_9139<in class_9129, T>, val receiver: NetworkReceiver<T>)

    private val receivers = HashMap<class_8710.class_9154<*>, Receiver<*>>()

    @JvmStatic fun c2s() = Side.C2S

    @JvmStatic fun <T : class_8710> registerReceiver(side: Side, type: class_8710.class_9154<T>, codec: class_9139<in class_9129, T>, receiver: NetworkReceiver<T>) {
        // S2C receivers are dropped here, while Architectury registers them on the client.
        if (side == Side.C2S) receivers[type] = Receiver(codec, receiver)
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun sendToServer(payload: class_8710) {
        val entry = receivers[payload.method_56479()] as Receiver<class_8710>? ?: error("No receiver for ${payload.method_56479()}")
        val buf = class_9129()
        entry.codec.encode(buf, payload)
        val decoded = entry.codec.decode(buf)
        val sender = class_310.method_1551().serverPlayer
        entry.receiver.receive(decoded, object : PacketContext {
            override val player = sender
            // One thread runs the whole stand-in game, so the task runs at once.
            override fun queue(task: Runnable) = task.run()
        })
    }
}
