/*
 * Fabric entry point that installs the Fabric item transfer helper, then runs the shared mod
 * initialization.
 */
package com.selvomex.cobblemon_incubator.fabric

import com.selvomex.cobblemon_incubator.CobblemonIncubator

import net.fabricmc.api.ModInitializer

class CobblemonIncubatorFabric : ModInitializer {
    override fun onInitialize() {
        FabricItemTransferHelper.register()
        CobblemonIncubator.init()
    }
}
