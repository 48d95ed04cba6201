package com.selvomex.cobblemon_incubator.example

import java.nio.file.Paths
import ludichat.cobbreeding.EggUtilities
import ludichat.cobbreeding.PokemonEgg
import net.fabricmc.loader.impl.FabricLoaderImpl
import net.minecraft.class_1268
import net.minecraft.class_1799
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_465
import net.minecraft.class_7923
import net.minecraft.server.MinecraftServer

/**
 * Starts the stand-in server and client, loads the mods through their entry points, gives one
 * player an egg pouch and an egg for each properties string given, uses the pouch, presses the
 * screen's deposit button and prints the screen's title and the egg in each pouch slot.
 */
fun main(args: Array<String>) {
    // The game folder: config/cobblemon_incubator.json is read from it, the world is kept in it.
    val gameDir = Paths.get("run")
    // Mods load before the server is made, so the pouch item is registered by the time it is
    // looked up below.
    FabricLoaderImpl.load(gameDir)
    val server = MinecraftServer(gameDir)
    val client = class_310.start(server)
    val player = client.serverPlayer
    // Fails with a NullPointerException if egg_pouch was not registered.
    val pouch = class_7923.field_41178.method_10223(class_2960("cobblemon_incubator", "egg_pouch"))!!
    player.method_31548().method_7394(class_1799(pouch))
    args.forEach { player.method_31548().method_7394(PokemonEgg.create(it)) }
    server.tick()

    client.field_1761!!.method_2919(client.field_1724, class_1268.field_5808)
    val screen = client.field_1755 as class_465<*>
    // The deposit button's middle: the button stands at x + 121, y + 3 and is 48 by 12.
    val left = (427 - 195) / 2
    val top = (240 - 222) / 2
    // Here left = (427 - 195) / 2 = 116 and top = (240 - 222) / 2 = 9, so the click lands at 116 +
    // 145 = 261, 9 + 9 = 18.
    screen.method_25402(left + 145.0, top + 9.0, 0)

    val drawn = class_332().also { screen.method_25394(it, 0, 0, 0f) }.drawn
    println("Screen: " + drawn.first { it.kind == "text" && it.x == 8 && it.y == 6 }.what)
    // The first 54 menu slots are the pouch's; the player's inventory follows them.
    val eggs = client.field_1724.field_7512.field_7761.take(54).withIndex().filter { it.value.method_7681() }
    eggs.forEach { (slot, egg) -> println("Slot $slot: " + egg.method_7677().method_7964().string + " " + describe(egg.method_7677())) }
    if (eggs.isEmpty()) println("The pouch is empty")
}

/** The egg's properties, as Cobbreeding keeps them. */
private fun describe(stack: class_1799) = EggUtilities.extractProperties(stack)?.asString(" ") ?: ""
