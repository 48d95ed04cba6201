package com.selvomex.cobblemon_incubator

import com.selvomex.cobblemon_incubator.client.screen.EggPouchScreen
import com.selvomex.cobblemon_incubator.menu.EggPouchMenu
import com.selvomex.cobblemon_incubator.registry.ModRegistries
import java.nio.file.Files
import java.nio.file.Path
import ludichat.cobbreeding.PokemonEgg
import net.fabricmc.loader.impl.FabricLoaderImpl
import net.minecraft.class_1268
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_3222
import net.minecraft.class_9334
import net.minecraft.server.MinecraftServer

/** The stand-in game as the README's start runs it: the mods loaded through fabric.mod.json, a server and a client. */
class TestHost(val folder: Path = Files.createTempDirectory("incubator")) {
    /**
     * Declared before server, so the mods load into this host's folder before its server is made.
     */
    init {
        FabricLoaderImpl.load(folder)
    }

    val server = MinecraftServer(folder)
    val client: class_310 = class_310.start(server)
    val player: class_3222 = client.serverPlayer
    val inventory get() = player.method_31548().field_7547

    /**
     * The sync lets the client see the new stack at once.
     */
    fun give(stack: class_1799) = stack.also { player.method_31548().method_7394(it); client.syncInventory() }

    /** The player holds a new pouch, named if a name is given, in the first hotbar slot and uses it. */
    fun openPouch(advanced: Boolean = false, name: String? = null): EggPouchScreen {
        inventory[0] = class_1799(if (advanced) ModRegistries.ADVANCED_EGG_POUCH.get() else ModRegistries.EGG_POUCH.get())
        name?.let { inventory[0].method_57379(class_9334.field_49631, class_2561.method_43470(it)) }
        // The client must hold the pouch too, since the use goes through its interaction manager.
        client.syncInventory()
        client.field_1761!!.method_2919(client.field_1724, class_1268.field_5808)
        return client.field_1755 as EggPouchScreen
    }

    val menu get() = player.field_7512 as EggPouchMenu
    val clientMenu get() = client.field_1724.field_7512 as EggPouchMenu

    /** A click on a menu slot, as the client sends it. */
    fun click(slot: Int, button: Int, action: net.minecraft.class_1713) =
        client.field_1761!!.method_2906(menu.field_7763, slot, button, action, client.field_1724)

    companion object {
        // Runs once when the class loads, so egg() works before any host exists.
        init {
            FabricLoaderImpl.load(Files.createTempDirectory("incubator"))
        }

        fun egg(properties: String, count: Int = 1) = PokemonEgg.create(properties).also { it.method_7939(count) }
    }
}
