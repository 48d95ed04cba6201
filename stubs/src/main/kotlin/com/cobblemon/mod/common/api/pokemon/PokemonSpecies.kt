// Stand-in for Cobblemon's species list and Pokemon properties. The species come from the
// stand-in's own small data file (data/cobblemon/species.json: id, types, male ratio).
package com.cobblemon.mod.common.api.pokemon

import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.cobblemon.mod.common.api.types.ElementalType
import com.cobblemon.mod.common.pokemon.Gender
import com.cobblemon.mod.common.pokemon.IVs
import com.cobblemon.mod.common.pokemon.Species
import com.google.gson.JsonParser

object PokemonSpecies {
    private val species: List<Species> by lazy {
        val json = JsonParser.parseString(javaClass.getResource("/data/cobblemon/species.json")!!.readText()).asJsonObject
        json.entrySet().map { (id, entry) ->
            val data = entry.asJsonObject
            Species(id, data.getAsJsonArray("types").map { ElementalType(it.asString) }, data["maleRatio"].asFloat)
        }
    }

    fun getSpecies(): Collection<Species> = species

    /** By id, with or without the cobblemon namespace. */
    fun getByName(name: String): Species? = species.firstOrNull { it.name == name.lowercase().removePrefix("cobblemon:") }
}

/**
 * Properties as "species key=value ..." (a bare "shiny" means shiny=true); IVs are written as
 * hp_iv, atk_iv, def_iv, spa_iv, spd_iv and spe_iv, or with the stat's full name (attack_iv).
 */
class PokemonProperties {
    var species: String? = null
    var shiny: Boolean? = null
    var gender: Gender? = null
    var nature: String? = null
    var ability: String? = null
    var ivs: IVs? = null

    fun asString(separator: String = " "): String {
        val parts = mutableListOf<String>()
        species?.let { parts += it }
        shiny?.let { parts += "shiny=$it" }
        gender?.let { parts += "gender=${it.name.lowercase()}" }
        nature?.let { parts += "nature=$it" }
        ability?.let { parts += "ability=$it" }
        ivs?.let { ivs -> Stats.entries.forEach { stat -> ivs[stat]?.let { parts += "${stat.showdownId}_iv=$it" } } }
        return parts.joinToString(separator)
    }

    companion object {
        @JvmStatic
        fun parse(text: String, delimiter: String = " "): PokemonProperties {
            val props = PokemonProperties()
            for (token in text.split(delimiter).filter { it.isNotBlank() }) {
                val key = token.substringBefore('=').lowercase()
                val value = token.substringAfter('=', "")
                val stat = Stats.entries.firstOrNull { key == "${it.showdownId}_iv" || key == "${it.name.lowercase()}_iv" }
                when {
                    stat != null -> value.toIntOrNull()?.let { (props.ivs ?: IVs().also { props.ivs = it })[stat] = it.coerceIn(0, 31) }
                    key == "shiny" -> props.shiny = value.isEmpty() || value.lowercase() in setOf("yes", "true", "y")
                    key == "gender" -> props.gender = Gender.entries.firstOrNull { it.name.startsWith(value.uppercase()) && value.isNotEmpty() }
                    key == "nature" -> props.nature = value
                    key == "ability" -> props.ability = value
                    key == "species" -> props.species = value
                    '=' !in token && props.species == null -> props.species = token.lowercase()
                }
            }
            return props
        }
    }
}
