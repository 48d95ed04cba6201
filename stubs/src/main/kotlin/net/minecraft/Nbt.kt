// Stand-in for Minecraft 1.21.1's NBT (net.minecraft.nbt): the tag kinds the mod and the host
// use, with value equality, and the gzipped binary form that saved data is written in.
package net.minecraft

import java.io.DataInput
import java.io.DataInputStream
import java.io.DataOutput
import java.io.DataOutputStream
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/** NbtElement. */
interface class_2520 {
    val typeId: Int
    fun copyTag(): class_2520 = this
}

/** NbtString. */
data class class_2519(val value: String) : class_2520 {
    override val typeId get() = 8
}

/** NbtInt. */
data class class_2497(val value: Int) : class_2520 {
    override val typeId get() = 3
}

/** NbtIntArray. */
class class_2495(val value: IntArray) : class_2520 {
    /**
     * copyTag is not overridden here, so a copy shares the same IntArray, unlike Minecraft's
     * NbtIntArray.copy, which copies the array.
     */
    override val typeId get() = 11
    override fun equals(other: Any?) = other is class_2495 && other.value.contentEquals(value)
    override fun hashCode() = value.contentHashCode()
}

/** NbtList. */
class class_2499 : ArrayList<class_2520>(), class_2520 {
    override val typeId get() = 9
    override fun copyTag(): class_2520 = class_2499().also { copy -> forEach { copy.add(it.copyTag()) } }
    fun method_10602(index: Int): class_2487 = getOrNull(index) as? class_2487 ?: class_2487()
}

/** NbtCompound. */
class class_2487 : class_2520 {
    private val entries = LinkedHashMap<String, class_2520>()
    override val typeId get() = 10
    override fun copyTag(): class_2487 = class_2487().also { copy -> entries.forEach { (k, v) -> copy.entries[k] = v.copyTag() } }
    override fun equals(other: Any?) = other is class_2487 && other.entries == entries
    override fun hashCode() = entries.hashCode()
    override fun toString() = entries.toString()

    fun method_10541(): Set<String> = entries.keys
    fun method_10580(key: String): class_2520? = entries[key]
    fun method_10545(key: String) = key in entries
    fun method_33133() = entries.isEmpty()
    fun method_10566(key: String, value: class_2520): class_2520? = entries.put(key, value)
    fun method_10569(key: String, value: Int) { entries[key] = class_2497(value) }
    fun method_10582(key: String, value: String) { entries[key] = class_2519(value) }
    fun method_10551(key: String) { entries.remove(key) }
    fun method_10550(key: String) = (entries[key] as? class_2497)?.value ?: 0
    fun method_10558(key: String) = (entries[key] as? class_2519)?.value ?: ""
    fun method_10562(key: String) = entries[key] as? class_2487 ?: class_2487()

    /** A list whose elements are of the given type; otherwise an empty one. */
    fun method_10554(key: String, type: Int): class_2499 {
        val list = entries[key] as? class_2499 ?: return class_2499()
        return if (list.isEmpty() || list[0].typeId == type) list else class_2499()
    }

    fun method_25927(key: String, uuid: UUID) {
        val (m, l) = uuid.mostSignificantBits to uuid.leastSignificantBits
        entries[key] = class_2495(intArrayOf((m shr 32).toInt(), m.toInt(), (l shr 32).toInt(), l.toInt()))
    }

    fun method_25928(key: String) = (entries[key] as? class_2495)?.value?.size == 4

    fun method_25926(key: String): UUID {
        val v = (entries[key] as class_2495).value
        return UUID((v[0].toLong() shl 32) or (v[1].toLong() and 0xFFFFFFFFL), (v[2].toLong() shl 32) or (v[3].toLong() and 0xFFFFFFFFL))
    }
}

/** NbtIo: compressed files in the binary NBT format. */
object class_2507 {
    fun writeCompressed(nbt: class_2487, file: Path) {
        // Missing parent folders are created here, which Minecraft's NbtIo.writeCompressed does
        // not do.
        Files.createDirectories(file.parent)
        DataOutputStream(GZIPOutputStream(Files.newOutputStream(file))).use { out ->
            out.writeByte(10)
            out.writeUTF("")
            write(out, nbt)
        }
    }

    fun readCompressed(file: Path): class_2487 = DataInputStream(GZIPInputStream(Files.newInputStream(file))).use { input ->
        input.readByte()
        input.readUTF()
        read(input, 10) as class_2487
    }

    private fun write(out: DataOutput, tag: class_2520) {
        when (tag) {
            is class_2487 -> {
                for (key in tag.method_10541()) {
                    val value = tag.method_10580(key)!!
                    out.writeByte(value.typeId)
                    out.writeUTF(key)
                    write(out, value)
                }
                out.writeByte(0)
            }
            is class_2499 -> {
                out.writeByte(tag.firstOrNull()?.typeId ?: 0)
                out.writeInt(tag.size)
                tag.forEach { write(out, it) }
            }
            is class_2519 -> out.writeUTF(tag.value)
            is class_2497 -> out.writeInt(tag.value)
            is class_2495 -> {
                out.writeInt(tag.value.size)
                tag.value.forEach { out.writeInt(it) }
            }
        }
    }

    /**
     * Only compound, list, string, int and int array tags can be read; any other type id, which
     * Minecraft's NbtIo reads, ends in an IllegalStateException.
     */
    private fun read(input: DataInput, type: Int): class_2520 = when (type) {
        10 -> class_2487().also { nbt ->
            while (true) {
                val child = input.readByte().toInt()
                if (child == 0) break
                val key = input.readUTF()
                nbt.method_10566(key, read(input, child))
            }
        }
        9 -> class_2499().also { list ->
            val child = input.readByte().toInt()
            repeat(input.readInt()) { list.add(read(input, child)) }
        }
        8 -> class_2519(input.readUTF())
        3 -> class_2497(input.readInt())
        11 -> class_2495(IntArray(input.readInt()) { input.readInt() })
        else -> error("Unknown NBT type $type")
    }
}
