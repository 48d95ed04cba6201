// Stand-in for Cobblemon's species, genders, IVs and elemental types.
package com.cobblemon.mod.common.pokemon

import com.cobblemon.mod.common.api.pokemon.stats.Stat
import com.cobblemon.mod.common.api.types.ElementalType
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_5250

/** A species; maleRatio is -1 for a genderless one. */
class Species(val name: String, val types: List<ElementalType>, val maleRatio: Float) {
    val resourceIdentifier = class_2960("cobblemon", name)
    val translatedName: class_5250 get() = class_2561.method_43471("cobblemon.species.$name.name")
}

enum class Gender { MALE, FEMALE, GENDERLESS }

class IVs {
    private val values = HashMap<Stat, Int>()
    operator fun set(stat: Stat, value: Int) { values[stat] = value }
    operator fun get(stat: Stat): Int? = values[stat]
    fun getOrDefault(stat: Stat): Int = values[stat] ?: 0
}
