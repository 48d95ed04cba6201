/*
 * Pairs a Cobblemon stat with a key and a display label.
 */
package com.selvomex.cobblemon_incubator.util

import com.cobblemon.mod.common.api.pokemon.stats.Stat

data class StatEntry(val key: String, val label: String, val stat: Stat)
