// Stand-in for Fabric Loader: reads every fabric.mod.json on the classpath and calls its entry
// points, the main ones of all mods first (a mod after those it depends on), then the client ones.
package net.fabricmc.loader.impl

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.JarURLConnection
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.ModInitializer

object FabricLoaderImpl {
    /** The game folder: the config folder is in it. */
    var gameDir: Path = Paths.get("run")
        private set
    private var loaded = false

    private val mods: List<JsonObject> by lazy {
        val all = resources("fabric.mod.json").map { JsonParser.parseString(it).asJsonObject }
        val depended = all.flatMap { it.getAsJsonObject("depends")?.keySet() ?: emptySet() }.toSet()
        all.sortedBy { if (it["id"].asString in depended) 0 else 1 }
    }

    /** Each mod's id and the ids it provides. */
    fun modIds() = mods.flatMap { mod -> listOf(mod["id"].asString) + (mod.getAsJsonArray("provides")?.map { it.asString } ?: emptyList()) }

    /** Loads the mods once a process; a later call only moves the game folder. */
    fun load(gameDir: Path) {
        this.gameDir = gameDir
        if (loaded) return
        loaded = true
        entrypoints("main").forEach { (it as ModInitializer).onInitialize() }
        entrypoints("client").forEach { (it as ClientModInitializer).onInitializeClient() }
    }

    /**
     * Each entry must be a plain class name with a no-argument constructor; Fabric Loader also
     * accepts object entries with an adapter and Class::member references.
     */
    private fun entrypoints(kind: String) = mods.flatMap { mod ->
        mod.getAsJsonObject("entrypoints")?.getAsJsonArray(kind)?.map { Class.forName(it.asString).getDeclaredConstructor().newInstance() } ?: emptyList()
    }

    /** The text of every resource of that name on the classpath. */
    fun resources(name: String): List<String> =
        Thread.currentThread().contextClassLoader.getResources(name).toList().map { it.readText() }

    /** Name and text of each file in the resource folders of that name, in folders or jars. */
    fun listResources(folder: String): List<Pair<String, String>> =
        Thread.currentThread().contextClassLoader.getResources(folder).toList().flatMap { url ->
            if (url.protocol == "jar") {
                val jar = (url.openConnection() as JarURLConnection).jarFile
                jar.entries().toList().filter { it.name.startsWith("$folder/") && !it.isDirectory }
                    .map { it.name.substringAfterLast('/') to jar.getInputStream(it).reader().readText() }
            } else {
                Files.list(Paths.get(url.toURI())).toList().map { it.fileName.toString() to Files.readString(it) }
            }
        }
}
