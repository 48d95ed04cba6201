/*
 * Implements a pouch item whose eggs are kept in EggPouchSavedData under a UUID string stored on
 * the stack, while the stack itself only carries a mirrored egg count for the tooltip. Using the
 * item gives the stack a UUID if it lacks one, refreshes the count and opens EggPouchMenu. The
 * extra data for the menu carries the UUID, the advanced flag and the hand, written in that order.
 * Two slot-click overrides move one egg per click into the saved data, from a slot or from the
 * stack clicked onto the pouch. After each move they refresh the count, mark the slot changed and
 * play a sound.
 */
package com.selvomex.cobblemon_incubator.item

import com.selvomex.cobblemon_incubator.menu.EggPouchMenu
import com.selvomex.cobblemon_incubator.registry.ModRegistries
import com.selvomex.cobblemon_incubator.storage.EggPouchSavedData
import com.selvomex.cobblemon_incubator.util.CobbreedingCompat
import dev.architectury.registry.menu.ExtendedMenuProvider
import dev.architectury.registry.menu.MenuRegistry
import java.util.UUID
import net.minecraft.class_124
import net.minecraft.class_1268
import net.minecraft.class_1271
import net.minecraft.class_1657
import net.minecraft.class_1661
import net.minecraft.class_1703
import net.minecraft.class_1735
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1836
import net.minecraft.class_1937
import net.minecraft.class_2540
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_3417
import net.minecraft.class_3419
import net.minecraft.class_5536
import net.minecraft.class_5630

/**
 * isAdvanced is handed to the menu, written into the extra data and adds a second tooltip line.
 */
open class EggPouchItem(
    properties: class_1792.class_1793,
    val isAdvanced: Boolean = false
) : class_1792(properties) {

    companion object {
        /**
         * A missing string and one that UUID.fromString rejects both give null, so a malformed
         * value is treated as absent instead of throwing.
         */
        fun getPouchUuid(stack: class_1799): UUID? {
            val str = stack.method_57824(ModRegistries.POUCH_UUID.get()) ?: return null
            return runCatching { UUID.fromString(str) }.getOrNull()
        }

        /**
         * A new random UUID is written only when getPouchUuid returns null, so a stack holding an
         * unparseable string is also given a fresh UUID.
         */
        fun getOrCreatePouchUuid(stack: class_1799): UUID {
            return getPouchUuid(stack) ?: UUID.randomUUID().also { uuid ->
                stack.method_57379(ModRegistries.POUCH_UUID.get(), uuid.toString())
            }
        }

        /**
         * Reads only the copy on the stack, defaulting to 0 when it is absent; the stored eggs
         * themselves are counted by EggPouchSavedData.
         */
        fun getEggCount(stack: class_1799): Int {
            return stack.method_57824(ModRegistries.POUCH_EGG_COUNT.get()) ?: 0
        }

        fun setEggCount(stack: class_1799, count: Int) {
            stack.method_57379(ModRegistries.POUCH_EGG_COUNT.get(), count)
        }
    }

    override fun method_7836(level: class_1937, player: class_1657, hand: class_1268): class_1271<class_1799> {
        val stack = player.method_5998(hand)

        // When field_9236 is set, the stack is returned with a success result and nothing is read
        // or written; all state changes happen further down.
        if (level.field_9236) {
            return class_1271.method_29237(stack, true)
        }

        // Only a class_3222 player reaches the saved data and the menu; any other player gets the
        // method_22430 result.
        if (player !is class_3222) {
            return class_1271.method_22430(stack)
        }

        // The UUID has to exist before the menu opens, because it is both passed to EggPouchMenu
        // and written into the extra data.
        val pouchUuid = getOrCreatePouchUuid(stack)

        val server = player.field_13995
        val savedData = EggPouchSavedData.get(server)

        // Mirror the stored count on the stack so the tooltip can show it
        setEggCount(stack, savedData.getEggCount(pouchUuid))

        MenuRegistry.openExtendedMenu(player, object : ExtendedMenuProvider {
            override fun method_5476(): class_2561 = stack.method_7964()

            override fun createMenu(containerId: Int, playerInventory: class_1661, player: class_1657): class_1703 {
                return EggPouchMenu(containerId, playerInventory, pouchUuid, isAdvanced, hand)
            }

            override fun saveExtraData(buf: class_2540) {
                buf.method_10797(pouchUuid)
                buf.method_52964(isAdvanced)
                buf.method_10817(hand)
            }
        })

        return class_1271.method_29237(stack, false)
    }

    override fun method_31565(
        stack: class_1799,
        slot: class_1735,
        action: class_5536,
        player: class_1657
    ): Boolean {
        // Any other action, or a slot that method_32754 refuses for this player, returns false so
        // the click is left unhandled.
        if (action != class_5536.field_27014 || !slot.method_32754(player)) {
            return false
        }

        val target = slot.method_7677()

        // An empty slot or a non-egg target returns false, while an egg returns true even where no
        // data changes, so the click is consumed.
        if (!target.method_7960()) {
            if (!CobbreedingCompat.isEgg(target)) {
                return false
            }

            if (player is class_3222) {
                val pouchUuid = getOrCreatePouchUuid(stack)

                val server = player.field_13995
                val savedData = EggPouchSavedData.get(server)
                // Takes at most one item (method_32753 with 1, 1), so a slot with three eggs needs
                // three clicks; an empty result stores nothing.
                val egg = slot.method_32753(1, 1, player)

                if (!egg.method_7960()) {
                    savedData.addEgg(pouchUuid, egg)

                    setEggCount(stack, savedData.getEggCount(pouchUuid))

                    slot.method_7668()
                    player.method_37908().method_8396(null, player.method_24515(), class_3417.field_34376, class_3419.field_15248, 0.8f, 1.0f)
                }
            }

            return true
        }

        return false
    }

    override fun method_31566(
        stack: class_1799,
        other: class_1799,
        slot: class_1735,
        action: class_5536,
        player: class_1657,
        access: class_5630
    ): Boolean {
        // Here other is the stack being clicked onto the pouch, and access receives what is left
        // of it.
        if (action != class_5536.field_27014 || !slot.method_32754(player)) {
            return false
        }

        if (other.method_7960()) {
            return false
        }

        if (!CobbreedingCompat.isEgg(other)) {
            return false
        }

        if (player is class_3222) {
            val pouchUuid = getOrCreatePouchUuid(stack)

            val server = player.field_13995
            val savedData = EggPouchSavedData.get(server)

            // Splits exactly one egg off other; for example a stack of 3 leaves 2, which access
            // then receives.
            val eggToStore = other.method_7971(1)
            access.method_32332(other)
            savedData.addEgg(pouchUuid, eggToStore)

            setEggCount(stack, savedData.getEggCount(pouchUuid))

            slot.method_7668()
            player.method_37908().method_8396(null, player.method_24515(), class_3417.field_34376, class_3419.field_15248, 0.8f, 1.0f)
        }

        // Returns true for every egg, including when player is not a class_3222 and nothing is
        // stored.
        return true
    }

    override fun method_7851(
        stack: class_1799,
        context: class_1792.class_9635,
        tooltipComponents: MutableList<class_2561>,
        tooltipFlag: class_1836
    ) {
        super.method_7851(stack, context, tooltipComponents, tooltipFlag)

        // Shows the mirrored value, so the number is whatever the server last wrote onto this
        // stack.
        val eggCount = getEggCount(stack)
        tooltipComponents.add(
            class_2561.method_43469("item.cobblemon_incubator.egg_pouch.count", eggCount)
                .method_27692(class_124.field_1080)
        )

        if (isAdvanced) {
            tooltipComponents.add(
                class_2561.method_43471("item.cobblemon_incubator.advanced_egg_pouch.scanner_badge")
                    .method_27692(class_124.field_1065)
            )
        }
    }
}
