/*
 * Carries the egg pouch screen's scroll row and search query to the server, where handle applies
 * them to the player's open EggPouchMenu. The codec writes the row and then the query, and the
 * constructor reference reads them back in that same order.
 */
package com.selvomex.cobblemon_incubator.network

import com.selvomex.cobblemon_incubator.menu.EggPouchMenu
import dev.architectury.networking.NetworkManager
import net.minecraft.class_3222
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9135
import net.minecraft.class_9139
import net.minecraft.class_2960

/**
 * C2S packet used to communicate menu state (scroll row and search query)
 * from the client to the server in a single call.
 */
data class EggPouchActionPacket(val scrollRow: Int, val searchQuery: String) : class_8710 {
    override fun method_56479(): class_8710.class_9154<out class_8710> = TYPE

    companion object {
        val TYPE: class_8710.class_9154<EggPouchActionPacket> =
            class_8710.class_9154(class_2960.method_60655("cobblemon_incubator", "egg_pouch_action"))

        val CODEC: class_9139<class_9129, EggPouchActionPacket> = class_9139.method_56435(
            class_9135.field_48550, EggPouchActionPacket::scrollRow,
            class_9135.method_56364(128), EggPouchActionPacket::searchQuery,
            ::EggPouchActionPacket
        )

        fun handle(packet: EggPouchActionPacket, context: NetworkManager.PacketContext) {
            // Work is queued rather than run at once, and it is dropped silently when the sender
            // is not a server player or its open menu is no longer an EggPouchMenu.
            context.queue {
                val player = context.player as? class_3222 ?: return@queue
                val menu = player.field_7512 as? EggPouchMenu ?: return@queue
                menu.updateFilter(packet.scrollRow, packet.searchQuery)
            }
        }
    }
}
