package com.selvomex.cobblemon_incubator.network

import dev.architectury.networking.NetworkManager

/**
 * Binds the server-side receiver for EggPouchActionPacket and gives the client one send call;
 * incoming packets reach handle only after register has run.
 */
object ModNetwork {
    fun register() {
        NetworkManager.registerReceiver(
            NetworkManager.c2s(),
            EggPouchActionPacket.TYPE,
            EggPouchActionPacket.CODEC
        ) { packet, ctx -> EggPouchActionPacket.handle(packet, ctx) }
    }

    /**
     * Sends a packet from the client to the server.
     */
    fun sendToServer(packet: EggPouchActionPacket) {
        NetworkManager.sendToServer(packet)
    }
}
