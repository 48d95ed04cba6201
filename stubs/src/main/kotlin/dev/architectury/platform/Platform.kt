// Stand-in for Architectury API's platform paths.
package dev.architectury.platform

import java.nio.file.Path
import net.fabricmc.loader.impl.FabricLoaderImpl

object Platform {
    @JvmStatic fun getConfigFolder(): Path = FabricLoaderImpl.gameDir.resolve("config")
}
