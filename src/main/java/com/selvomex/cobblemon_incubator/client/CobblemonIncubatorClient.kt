/*
 * Binds the client half of the pouch: the menu type held in ModRegistries.EGG_POUCH_MENU opens on
 * screen as an EggPouchScreen built from that menu.
 */
package com.selvomex.cobblemon_incubator.client

import com.selvomex.cobblemon_incubator.client.screen.EggPouchScreen
import com.selvomex.cobblemon_incubator.registry.ModRegistries
import dev.architectury.registry.menu.MenuRegistry

object CobblemonIncubatorClient {
    /**
     * Client start: the pouch menu opens in EggPouchScreen.
     */
    fun init() {
        MenuRegistry.registerScreenFactory(ModRegistries.EGG_POUCH_MENU.get(), ::EggPouchScreen)
    }
}
