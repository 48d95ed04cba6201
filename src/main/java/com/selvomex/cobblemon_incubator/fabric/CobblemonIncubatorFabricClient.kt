/*
 * Fabric client entry point that hands all client setup to the shared client initializer.
 */
package com.selvomex.cobblemon_incubator.fabric

import com.selvomex.cobblemon_incubator.client.CobblemonIncubatorClient

import net.fabricmc.api.ClientModInitializer

class CobblemonIncubatorFabricClient : ClientModInitializer {
    override fun onInitializeClient() {
        CobblemonIncubatorClient.init()
    }
}
