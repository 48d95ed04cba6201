// Stand-in for Cobbreeding: its egg item (cobbreeding:pokemon_egg) with the egg_info component
// (the hatchling's properties as a string) and the timer component, registered as a mod of its
// own; EggUtilities reads an egg's properties back.
package ludichat.cobbreeding

import com.cobblemon.mod.common.api.pokemon.PokemonProperties
import com.mojang.serialization.Codec
import net.fabricmc.api.ModInitializer
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_2960
import net.minecraft.class_7923
import net.minecraft.class_9331

class PokemonEgg(settings: class_1792.class_1793) : class_1792(settings) {
    companion object {
        /** An egg that hatches into a Pokemon of these properties after `timer` ticks, as breeding lays it. */
        fun create(properties: String, timer: Int = 12000) = class_1799(Cobbreeding.POKEMON_EGG).also {
            it.method_57379(CobbreedingComponents.EGG_INFO, properties)
            it.method_57379(CobbreedingComponents.TIMER, timer)
        }
    }
}

object CobbreedingComponents {
    @JvmField val EGG_INFO: class_9331<String> = class_9331.method_57873<String>().method_57881(Codec.STRING).method_57880()
    @JvmField val TIMER: class_9331<Int> = class_9331.method_57873<Int>().method_57881(Codec.INT).method_57880()
}

object EggUtilities {
    @JvmStatic fun extractProperties(stack: class_1799): PokemonProperties? =
        stack.method_57824(CobbreedingComponents.EGG_INFO)?.let { PokemonProperties.parse(it) }
}

class Cobbreeding : ModInitializer {
    override fun onInitialize() {
        class_7923.field_49658.register(class_2960("cobbreeding", "egg_info"), CobbreedingComponents.EGG_INFO)
        class_7923.field_49658.register(class_2960("cobbreeding", "timer"), CobbreedingComponents.TIMER)
        class_7923.field_41178.register(class_2960("cobbreeding", "pokemon_egg"), POKEMON_EGG)
    }

    companion object {
        @JvmField val POKEMON_EGG = PokemonEgg(class_1792.class_1793())
    }
}
