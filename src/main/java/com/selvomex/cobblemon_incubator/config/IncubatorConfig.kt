/*
 * Holds three feature switches and the speed multiplier; load() fills them from one JSON object,
 * and other code can only read them because every setter is private.
 */
package com.selvomex.cobblemon_incubator.config

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import dev.architectury.platform.Platform
import java.nio.file.Files

/**
 * Read from config/cobblemon_incubator.json in the game folder when the mod starts; a missing
 * file or key keeps the default.
 */
object IncubatorConfig {
    var analyseUpgradeEnabled = true
        private set
    var speedUpgradeEnabled = true
        private set
    var speedUpgradeMultiplier = 2.0
        private set
    var geneFusionEnabled = true
        private set

    fun load() {
        val file = Platform.getConfigFolder().resolve("cobblemon_incubator.json")
        // A file that is present must parse as a JSON object; if it does not, Gson throws and
        // load() stops with the earlier values kept.
        val json = if (Files.exists(file)) JsonParser.parseString(Files.readString(file)).asJsonObject else JsonObject()
        analyseUpgradeEnabled = json["analyseUpgradeEnabled"]?.asBoolean ?: true
        speedUpgradeEnabled = json["speedUpgradeEnabled"]?.asBoolean ?: true
        speedUpgradeMultiplier = json["speedUpgradeMultiplier"]?.asDouble ?: 2.0
        geneFusionEnabled = json["geneFusionEnabled"]?.asBoolean ?: true
    }
}
