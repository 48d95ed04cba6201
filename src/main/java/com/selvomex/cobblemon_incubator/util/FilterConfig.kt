package com.selvomex.cobblemon_incubator.util

import com.cobblemon.mod.common.api.pokemon.stats.Stats

/**
 * The advanced tooltip prints these in two lines of three: HP Atk Def, then SpA SpD Spe.
 */
object FilterConfig {
    /** The six stats in the order the screen lists them. */
    val STATS: List<StatEntry> = listOf(
        StatEntry("hp", "HP", Stats.HP),
        StatEntry("atk", "Atk", Stats.ATTACK),
        StatEntry("def", "Def", Stats.DEFENCE),
        StatEntry("spa", "SpA", Stats.SPECIAL_ATTACK),
        StatEntry("spd", "SpD", Stats.SPECIAL_DEFENCE),
        StatEntry("spe", "Spe", Stats.SPEED)
    )
}
