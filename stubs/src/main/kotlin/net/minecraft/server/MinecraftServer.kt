// Stand-in for Minecraft 1.21.1's server: an overworld whose saved data lives under
// <game folder>/world, its players, its recipes, and a tick that closes menus that may not stay
// open.
package net.minecraft.server

import java.nio.file.Path
import net.minecraft.class_1863
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_7225

class MinecraftServer(gameFolder: Path) {
    private val overworld = class_3218(gameFolder.resolve("world"))
    val players = mutableListOf<class_3222>()
    val recipeManager = class_1863()
    val registries = object : class_7225.class_7874 {}

    fun method_30002() = overworld

    fun addPlayer() = class_3222(this).also { players += it }

    /** As each tick: a menu whose canUse fails is closed, and the open menus are synced. */
    fun tick() {
        for (player in players) {
            if (player.field_7512 !== player.playerMenu && !player.field_7512.method_7597(player)) player.method_7346()
            player.field_7512.method_7623()
            player.client?.syncInventory()
        }
    }

    /** Writes every changed saved state. */
    fun save() = overworld.method_17983().method_125()
}
