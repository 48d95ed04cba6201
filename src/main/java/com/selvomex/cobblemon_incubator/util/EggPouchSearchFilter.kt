/*
 * Decides whether an egg item stack matches a pouch search query. matches reads the egg's
 * properties, resolves its species and both display names, splits the query into terms and
 * requires every term to pass. In normal mode a term only has to appear in a name. In advanced
 * mode each term goes to matchAdvancedTerm, which checks type, ability, nature, gender, shiny and
 * IV forms in that order and otherwise falls back to the same name check.
 */
package com.selvomex.cobblemon_incubator.util

import com.cobblemon.mod.common.api.pokemon.PokemonProperties
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies
import com.cobblemon.mod.common.api.pokemon.stats.Stat
import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.cobblemon.mod.common.pokemon.Species
import net.minecraft.class_1799

object EggPouchSearchFilter {
    // Alias de estadísticas aceptados en los filtros de IV
    private val STAT_MAP: Map<String, Stat> = mapOf(
        "hp" to Stats.HP,
        "atk" to Stats.ATTACK, "attack" to Stats.ATTACK,
        "def" to Stats.DEFENCE, "defence" to Stats.DEFENCE, "defense" to Stats.DEFENCE,
        "spa" to Stats.SPECIAL_ATTACK, "spatk" to Stats.SPECIAL_ATTACK,
        "spd" to Stats.SPECIAL_DEFENCE, "spdef" to Stats.SPECIAL_DEFENCE,
        "spe" to Stats.SPEED, "speed" to Stats.SPEED
    )

    // Regex precompilada para términos del tipo iv:<stat><operador><valor>
    private val STAT_IV_REGEX = Regex("^iv:(hp|atk|attack|def|defence|defense|spa|spatk|spd|spdef|spe|speed)(>=|<=|=|>|<)(\\d+)$")

    fun matches(egg: class_1799, query: String, isAdvanced: Boolean): Boolean {
        val cleanQuery = query.trim().lowercase()
        // An empty or all-space query matches any egg, even one whose properties can't be
        // extracted, because this check runs first; after it, missing properties always fail.
        if (cleanQuery.isEmpty()) return true

        val properties = CobbreedingCompat.extractProperties(egg) ?: return false
        val speciesId = properties.species ?: ""
        // Matches either the full identifier or method_12832() against the id's part after the
        // colon, ignoring case; with no match species stays null, translatedName becomes empty and
        // type terms fail.
        val species = PokemonSpecies.getSpecies().find {
            it.resourceIdentifier.toString().equals(speciesId, ignoreCase = true) ||
                    it.resourceIdentifier.method_12832().equals(speciesId.substringAfter(':'), ignoreCase = true)
        }
        // For an id such as mod:mr_mime this gives mr mime, so the term mime matches; an id
        // without a colon is used whole.
        val speciesName = speciesId.substringAfter(':').lowercase().replace("_", " ")
        val translatedName = species?.translatedName?.string?.lowercase() ?: ""

        // Only plain spaces split terms; runs of spaces leave blank pieces that are dropped here.
        val terms = cleanQuery.split(" ").filter { it.isNotBlank() }

        return if (!isAdvanced) {
            // Modo normal: cada término debe aparecer en el nombre o en la traducción
            terms.all { term -> speciesName.contains(term) || translatedName.contains(term) }
        } else {
            // Modo avanzado: Análisis granular de palabras clave
            terms.all { term ->
                matchAdvancedTerm(term, properties, species, speciesName, translatedName)
            }
        }
    }

    private fun matchAdvancedTerm(
        term: String,
        properties: PokemonProperties,
        species: Species?,
        speciesName: String,
        translatedName: String
    ): Boolean {
        // t:<name> o type:<name> -> Tipo
        if (term.startsWith("t:") || term.startsWith("type:")) {
            // Substring match on lowercased type names, so t:fir matches fire; with no resolved
            // species the list is empty and the term fails.
            val target = term.substringAfter(':')
            val types = species?.types?.map { it.name.lowercase() } ?: emptyList()
            return types.any { it.contains(target) }
        }

        // a:<name> o ability:<name> -> Habilidad
        if (term.startsWith("a:") || term.startsWith("ability:")) {
            // Underscores become spaces on both sides, so a:swift_swim also matches an ability
            // stored as swift swim.
            val target = term.substringAfter(':').replace("_", " ")
            val ability = properties.ability?.lowercase()?.replace("_", " ") ?: ""
            return ability.contains(target)
        }

        // n:<nature> o nature:<nature> -> Naturaleza
        if (term.startsWith("n:") || term.startsWith("nature:")) {
            val target = term.substringAfter(':').replace("_", " ")
            val nature = properties.nature?.lowercase()?.replace("_", " ") ?: ""
            return nature.contains(target)
        }

        // g:<gender> o gender:<gender> -> Género
        if (term.startsWith("g:") || term.startsWith("gender:")) {
            val target = term.substringAfter(':')
            val gender = CobbreedingCompat.resolveGenderName(properties)?.lowercase() ?: ""
            // Prefix match, so g:m accepts any resolved gender name starting with m; an unresolved
            // gender is empty and passes only a bare g:.
            return gender.startsWith(target)
        }

        // s:shiny, s:true, shiny, shiny:true / s:false, shiny:false, !shiny -> Shiny
        if (term == "s:shiny" || term == "s:true" || term == "shiny" || term == "shiny:true") {
            // Only an explicit true counts as shiny, so a null flag passes the negated forms
            // below.
            return properties.shiny == true
        }
        if (term == "s:false" || term == "shiny:false" || term == "!shiny") {
            return properties.shiny != true
        }

        // Xiv -> Al menos X estadísticas al máximo de 31 (ej. 3iv)
        if (term.endsWith("iv") && term.length > 2 && term.dropLast(2).all { it.isDigit() }) {
            val min = term.dropLast(2).toIntOrNull() ?: return false
            val ivs = properties.ivs ?: return false
            val perfectCount = FilterConfig.STATS.count { ivs.getOrDefault(it.stat) == 31 }
            return perfectCount >= min
        }

        // iv>=X o iv=X -> Resumen de cuántas estadísticas están al límite superior
        if (term.startsWith("iv>=") || term.startsWith("iv=")) {
            // The text after the first = serves both prefixes: iv>=4 and iv=4 both give 4.
            val min = term.substringAfter('=').toIntOrNull() ?: return false
            val ivs = properties.ivs ?: return false
            val perfectCount = FilterConfig.STATS.count { ivs.getOrDefault(it.stat) == 31 }
            return if (term.startsWith("iv>=")) perfectCount >= min else perfectCount == min
        }

        // iv:<stat><operador><valor> -> Comparación del IV de una estadística concreta
        val statMatch = STAT_IV_REGEX.matchEntire(term)
        if (statMatch != null) {
            val statKey = statMatch.groupValues[1]
            val operator = statMatch.groupValues[2]
            // \d+ also accepts digit runs too long for an Int; toIntOrNull turns those into a
            // failed term. For iv:spe>=25, spe maps to Stats.SPEED and an actual IV of 28 passes.
            val value = statMatch.groupValues[3].toIntOrNull() ?: return false
            val stat = STAT_MAP[statKey] ?: return false
            val ivs = properties.ivs ?: return false
            val actual = ivs.getOrDefault(stat)
            return when (operator) {
                ">=" -> actual >= value
                "<=" -> actual <= value
                ">" -> actual > value
                "<" -> actual < value
                "=" -> actual == value
                else -> false
            }
        }

        // Si no entra en ningún filtro avanzado, asumimos que es un término de búsqueda por nombre normal
        return speciesName.contains(term) || translatedName.contains(term)
    }
}
