package com.selvomex.cobblemon_incubator.util

import com.cobblemon.mod.common.api.pokemon.PokemonProperties
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies
import com.cobblemon.mod.common.pokemon.Gender
import ludichat.cobbreeding.CobbreedingComponents
import ludichat.cobbreeding.EggUtilities
import ludichat.cobbreeding.PokemonEgg
import net.minecraft.class_1799
import net.minecraft.class_2487
import net.minecraft.class_9334

/**
 * Bridge to Cobbreeding's eggs. The display copies that EggPouchMenu sends to the client carry
 * their properties, timer and gender as PouchEgg* custom data, which is read before the egg's own.
 */
object CobbreedingCompat {
    /**
     * A stack counted empty is not an egg, whatever its item.
     */
    fun isEgg(stack: class_1799): Boolean = !stack.method_7960() && stack.method_7909() is PokemonEgg

    private fun displayData(stack: class_1799): class_2487? = stack.method_57824(class_9334.field_49628)?.method_57461()

    /**
     * Null for anything that is neither a display copy nor an egg.
     */
    fun extractProperties(stack: class_1799): PokemonProperties? {
        val tag = displayData(stack)
        // A display copy wins over the egg's own data, even when the stack is also an egg.
        if (tag != null && tag.method_10545("PouchEggProps")) {
            val props = PokemonProperties.parse(tag.method_10558("PouchEggProps"))
            // The gender resolved on the server fills in for a string that has none.
            if (props.gender == null && tag.method_10545("PouchEggGender")) {
                // A name that matches no Gender leaves the gender null.
                props.gender = Gender.entries.firstOrNull { it.name == tag.method_10558("PouchEggGender") }
            }
            return props
        }
        return if (isEgg(stack)) EggUtilities.extractProperties(stack) else null
    }

    fun getTimer(stack: class_1799): Int? {
        val tag = displayData(stack)
        if (tag != null && tag.method_10545("PouchEggTimer")) return tag.method_10550("PouchEggTimer")
        // Null for a non-egg, or for an egg with no TIMER component.
        return if (isEgg(stack)) stack.method_57824(CobbreedingComponents.TIMER) else null
    }

    /**
     * The properties' gender; without one, the only gender the species allows, or null when it
     * allows both or is unknown.
     */
    fun resolveGender(props: PokemonProperties): Gender? {
        props.gender?.let { return it }
        // An unknown species name gives null.
        val species = props.species?.let { PokemonSpecies.getByName(it) } ?: return null
        // A ratio strictly between 0 and 1, such as 0.875, allows both genders and gives null.
        return when (species.maleRatio) {
            -1f -> Gender.GENDERLESS
            1f -> Gender.MALE
            0f -> Gender.FEMALE
            else -> null
        }
    }

    fun resolveGenderName(props: PokemonProperties): String? = resolveGender(props)?.name
}
