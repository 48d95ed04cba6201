// Stand-in for Cobblemon's stats.
package com.cobblemon.mod.common.api.pokemon.stats

interface Stat {
    val showdownId: String
}

enum class Stats(override val showdownId: String) : Stat {
    /**
     * Cobblemon's own Stats also has accuracy and evasion.
     */
    HP("hp"), ATTACK("atk"), DEFENCE("def"), SPECIAL_ATTACK("spa"), SPECIAL_DEFENCE("spd"), SPEED("spe")
}
