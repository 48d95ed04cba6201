// Stand-in for Minecraft 1.21.1's texts (net.minecraft.text), formatting, the English language
// file and the font's widths: a text's string is its English text with its arguments filled in.
package net.minecraft

import com.google.gson.JsonParser
import net.fabricmc.loader.impl.FabricLoaderImpl

/** StringVisitable. */
interface class_5348 {
    val string: String
}

/** Text. */
interface class_2561 : class_5348 {
    fun method_27661(): class_5250

    companion object {
        @JvmStatic fun method_43470(literal: String) = class_5250(literal, null, emptyArray())
        @JvmStatic fun method_43471(key: String) = class_5250(null, key, emptyArray())
        @JvmStatic fun method_43469(key: String, vararg args: Any?) = class_5250(null, key, arrayOf(*args))
    }
}

/** MutableText: a literal or a translation key, then its siblings, with its formatting. */
class class_5250(private val literal: String?, val key: String?, private val args: Array<out Any?>) : class_2561 {
    val siblings = mutableListOf<class_2561>()
    val formatting = mutableListOf<class_124>()

    fun method_10852(text: class_2561) = apply { siblings += text }
    fun method_27693(text: String) = method_10852(class_2561.method_43470(text))
    fun method_27692(format: class_124) = apply { formatting += format }
    fun method_27695(vararg formats: class_124) = apply { formatting += formats }

    override fun method_27661() = class_5250(literal, key, args).also {
        it.siblings += siblings
        it.formatting += formatting
    }

    override val string: String
        get() = (literal ?: class_2477.translate(key!!, args)) + siblings.joinToString("") { it.string }

    override fun toString() = string
}

/** Formatting. */
enum class class_124 {
    field_1075, field_1078, field_1067, field_1062, field_1063, field_1065, field_1080,
    field_1060, field_1056, field_1076, field_1061, field_1068, field_1054
}

/** Language: the en_us.json of every loaded mod. */
object class_2477 {
    private val entries: Map<String, String> by lazy {
        FabricLoaderImpl.modIds().flatMap { id -> FabricLoaderImpl.resources("assets/$id/lang/en_us.json") }
            .flatMap { text -> JsonParser.parseString(text).asJsonObject.entrySet().map { it.key to it.value.asString } }
            .toMap()
    }

    fun translate(key: String, args: Array<out Any?>): String {
        val pattern = entries[key] ?: return key
        // String.format accepts any Java format spec. The game's translatable text fills only %s,
        // %1$s-style and %% placeholders.
        return String.format(pattern, *args.map { if (it is class_5348) it.string else it.toString() }.toTypedArray())
    }
}

/** TextRenderer: every character is six pixels wide. */
class class_327 {
    fun method_27525(text: class_5348): Int = text.string.length * 6
}
