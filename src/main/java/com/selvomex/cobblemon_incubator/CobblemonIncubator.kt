package com.selvomex.cobblemon_incubator

import com.selvomex.cobblemon_incubator.config.IncubatorConfig
import com.selvomex.cobblemon_incubator.network.ModNetwork
import com.selvomex.cobblemon_incubator.registry.ModRegistries

/**
 * MOD_ID is the namespace of every id ModRegistries registers, such as
 * cobblemon_incubator:egg_pouch.
 */
object CobblemonIncubator {
    const val MOD_ID = "cobblemon_incubator"

    /**
     * Common start: the config is read first, then everything is registered and the packet
     * receiver is set up.
     */
    fun init() {
        IncubatorConfig.load()
        ModRegistries.register()
        ModNetwork.register()
    }
}
