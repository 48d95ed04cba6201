// Stand-in for Architectury API's menu registry: menu types that carry extra data to the client,
// the screens registered for them, and opening a menu on both sides of the stand-in host.
package dev.architectury.registry.menu

import net.minecraft.class_1661
import net.minecraft.class_1703
import net.minecraft.class_2540
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_3908
import net.minecraft.class_3917
import net.minecraft.class_437
import net.minecraft.class_9129

interface ExtendedMenuProvider : class_3908 {
    fun saveExtraData(buf: class_2540)
}

object MenuRegistry {
    fun interface ExtendedMenuTypeFactory<T : class_1703> {
        fun create(id: Int, inventory: class_1661, buf: class_9129): T
    }

    fun interface ScreenFactory<H : class_1703, S : class_437> {
        fun create(menu: H, inventory: class_1661, title: class_2561): S
    }

    private val screens = HashMap<class_3917<*>, ScreenFactory<class_1703, *>>()

    @JvmStatic fun <T : class_1703> ofExtended(factory: ExtendedMenuTypeFactory<T>) = class_3917(factory::create)

    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun <H : class_1703, S : class_437> registerScreenFactory(type: class_3917<out H>, factory: ScreenFactory<H, S>) {
        screens[type] = factory as ScreenFactory<class_1703, *>
    }

    /**
     * Opens the provider's menu on the server; on the player's client, the menu is made from the
     * extra data through its type, and its registered screen is shown.
     */
    @JvmStatic fun openExtendedMenu(player: class_3222, provider: ExtendedMenuProvider) {
        if (player.field_7512 !== player.playerMenu) player.method_7346()
        val syncId = player.nextSyncId()
        val menu = provider.createMenu(syncId, player.method_31548(), player) ?: return
        player.field_7512 = menu
        val client = player.client ?: return
        val buf = class_9129().also { provider.saveExtraData(it) }
        val clientMenu = menu.type!!.factory(syncId, client.field_1724.method_31548(), buf)
        client.field_1724.field_7512 = clientMenu
        menu.clientCopy = clientMenu
        menu.method_7623()
        client.method_1507(screens[menu.type]?.create(clientMenu, client.field_1724.method_31548(), provider.method_5476()))
    }
}
