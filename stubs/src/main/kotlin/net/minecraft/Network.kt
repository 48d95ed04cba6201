// Stand-in for Minecraft 1.21.1's packet buffers, packet codecs and custom payloads
// (net.minecraft.network): bytes in memory, with the same limits on strings.
package net.minecraft

import java.util.UUID

/** PacketByteBuf. */
open class class_2540 {
    private var bytes = ByteArray(0)
    private var readIndex = 0

    fun writeByte(value: Int) = apply { bytes += value.toByte() }
    fun readByte(): Byte = bytes[readIndex++]

    fun method_52964(value: Boolean) = writeByte(if (value) 1 else 0)
    fun readBoolean() = readByte() != 0.toByte()

    fun writeLong(value: Long) = apply { for (i in 7 downTo 0) writeByte((value shr (8 * i)).toInt()) }
    fun readLong(): Long = (0 until 8).fold(0L) { acc, _ -> (acc shl 8) or (readByte().toLong() and 0xFF) }

    fun method_10804(value: Int) = apply {
        var v = value
        while (v and 0x7F.inv() != 0) {
            writeByte((v and 0x7F) or 0x80)
            v = v ushr 7
        }
        writeByte(v)
    }

    /**
     * There is no five-byte limit here: Minecraft throws "VarInt too big" after five bytes.
     */
    fun method_10816(): Int {
        var value = 0
        var shift = 0
        while (true) {
            val b = readByte().toInt()
            value = value or ((b and 0x7F) shl shift)
            if (b and 0x80 == 0) return value
            shift += 7
        }
    }

    fun method_10797(uuid: UUID) = writeLong(uuid.mostSignificantBits).writeLong(uuid.leastSignificantBits)
    fun method_10790() = UUID(readLong(), readLong())
    fun method_10817(value: Enum<*>) = method_10804(value.ordinal)
    fun <T : Enum<T>> method_10818(type: Class<T>): T = type.enumConstants[method_10816()]

    fun method_10788(value: String, maxLength: Int) = apply {
        // Minecraft throws EncoderException for too long a string, not IllegalArgumentException.
        require(value.length <= maxLength) { "String too big (was ${value.length} characters, max $maxLength)" }
        val encoded = value.toByteArray()
        method_10804(encoded.size)
        encoded.forEach { writeByte(it.toInt()) }
    }

    /**
     * Only the decoded length is checked, with IllegalArgumentException; Minecraft first rejects a
     * byte length above three times maxLength and throws DecoderException.
     */
    fun method_10800(maxLength: Int): String {
        val value = String(ByteArray(method_10816()) { readByte() })
        require(value.length <= maxLength) { "The received string is longer than allowed ($maxLength)" }
        return value
    }
}

/** RegistryByteBuf. */
class class_9129 : class_2540()

/** PacketCodec. */
interface class_9139<B, V> {
    fun decode(buf: B): V
    fun encode(buf: B, value: V)

    companion object {
        @JvmStatic fun <B, C, T1, T2> method_56435(
            codec1: class_9139<in B, T1>, from1: (C) -> T1,
            codec2: class_9139<in B, T2>, from2: (C) -> T2,
            to: (T1, T2) -> C
        ): class_9139<B, C> = object : class_9139<B, C> {
            override fun decode(buf: B) = to(codec1.decode(buf), codec2.decode(buf))
            override fun encode(buf: B, value: C) {
                codec1.encode(buf, from1(value))
                codec2.encode(buf, from2(value))
            }
        }
    }
}

/** PacketCodecs. */
object class_9135 {
    @JvmField val field_48550: class_9139<class_2540, Int> = object : class_9139<class_2540, Int> {
        override fun decode(buf: class_2540) = buf.method_10816()
        override fun encode(buf: class_2540, value: Int) { buf.method_10804(value) }
    }

    @JvmStatic fun method_56364(maxLength: Int): class_9139<class_2540, String> = object : class_9139<class_2540, String> {
        override fun decode(buf: class_2540) = buf.method_10800(maxLength)
        override fun encode(buf: class_2540, value: String) { buf.method_10788(value, maxLength) }
    }
}

/** CustomPayload, with its Id. */
interface class_8710 {
    fun method_56479(): class_9154<out class_8710>

    data class class_9154<T : class_8710>(val id: class_2960)
}
