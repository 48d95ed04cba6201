/*
 * Presents the eggs stored for one pouch UUID in EggPouchSavedData through a 54-slot window that
 * scrolls by rows and filters by a search query, shown above the player's inventory.
 * refreshVisibleSlots rebuilds the window from storage after each change. It fills the slots with
 * copies that prepareEggForClient tags with display data, and it publishes the counts through
 * dataAccess. cleanEgg strips those tags again before a stack is stored or handed back to the
 * player. On the server, each click, shift-move and deposit first lets the window change, then
 * copies that change into storage, rewrites the egg count on every matching pouch item and
 * refreshes the window.
 */
package com.selvomex.cobblemon_incubator.menu

import com.selvomex.cobblemon_incubator.item.EggPouchItem
import com.selvomex.cobblemon_incubator.registry.ModRegistries
import com.selvomex.cobblemon_incubator.storage.EggPouchSavedData
import com.selvomex.cobblemon_incubator.util.CobbreedingCompat
import com.selvomex.cobblemon_incubator.util.EggPouchSearchFilter
import java.util.UUID
import net.minecraft.class_1263
import net.minecraft.class_1268
import net.minecraft.class_1277
import net.minecraft.class_1657
import net.minecraft.class_1661
import net.minecraft.class_1703
import net.minecraft.class_1713
import net.minecraft.class_1735
import net.minecraft.class_1799
import net.minecraft.class_2540
import net.minecraft.class_3222
import net.minecraft.class_3417
import net.minecraft.class_3419
import net.minecraft.class_3913
import net.minecraft.class_3919
import net.minecraft.class_9279
import net.minecraft.class_9334

/**
 * Both constructors build a fresh 54-slot container and a three-value data array.
 * refreshVisibleSlots returns early on the client, so the client's container and values change
 * only through syncing.
 */
class EggPouchMenu private constructor(
    containerId: Int,
    private val playerInventory: class_1661,
    val pouchUuid: UUID,
    val isAdvanced: Boolean,
    val hand: class_1268,
    private val visibleContainer: class_1263,
    val dataAccess: class_3913
) : class_1703(ModRegistries.EGG_POUCH_MENU.get(), containerId) {

    /**
     * Reads the UUID, the advanced flag and the hand in that order, so the buffer must be written
     * in the same order.
     */
    constructor(containerId: Int, playerInventory: class_1661, buffer: class_2540) : this(
        containerId,
        playerInventory,
        buffer.method_10790(),
        buffer.readBoolean(),
        buffer.method_10818(class_1268::class.java),
        class_1277(POUCH_SLOTS),
        class_3919(3)
    )

    constructor(containerId: Int, playerInventory: class_1661, pouchUuid: UUID, isAdvanced: Boolean, hand: class_1268) : this(
        containerId, playerInventory, pouchUuid, isAdvanced, hand,
        class_1277(POUCH_SLOTS), class_3919(3)
    )

    /**
     * Only the server-side refresh reads these two values. The client reads the scroll position
     * back through currentScrollRow.
     */
    var searchQuery: String = ""
        private set
    var scrollRow: Int = 0
        private set

    /**
     * The dataAccess layout is: 0 holds the filtered egg count, 1 the clamped scroll row and 2 the
     * unfiltered total. refreshVisibleSlots writes all three.
     */
    val filteredCount: Int get() = dataAccess.method_17390(0)
    val currentScrollRow: Int get() = dataAccess.method_17390(1)
    val totalEggsCount: Int get() = dataAccess.method_17390(2)

    /**
     * Counts the rows beyond the six visible ones, rounding a partial row up. For example, 60
     * filtered eggs make (60 + 8) / 9 = 7 rows, which leaves one row of scroll. Any count from 0
     * to 54 gives 0.
     */
    val maxScrollRows: Int get() = maxOf(0, (filteredCount + SLOTS_PER_ROW - 1) / SLOTS_PER_ROW - VISIBLE_ROWS)

    init {
        // Pouch slots (6 rows x 9)
        for (r in 0 until VISIBLE_ROWS) {
            for (c in 0 until SLOTS_PER_ROW) {
                // Pouch slots take menu indices 0 to 53. The click and move code relies on this
                // range to tell pouch slots from player slots.
                val index = c + r * SLOTS_PER_ROW
                this.method_7621(PouchSlot(visibleContainer, index, 8 + c * 18, 18 + r * 18))
            }
        }

        val playerInvY = 140
        // Main player inventory (3 rows x 9)
        for (r in 0 until 3) {
            for (c in 0 until 9) {
                // Container indices 9 to 35 become menu slots 54 to 80. The hotbar's indices 0 to
                // 8 follow as menu slots 81 to 89.
                this.method_7621(class_1735(playerInventory, c + r * 9 + 9, 8 + c * 18, playerInvY + r * 18))
            }
        }
        // Hotbar
        for (c in 0 until 9) {
            this.method_7621(class_1735(playerInventory, c, 8 + c * 18, playerInvY + 58))
        }

        this.method_17360(dataAccess)

        // Only a server player can reach storage, so the first fill happens on that side alone.
        if (playerInventory.field_7546 is class_3222) {
            refreshVisibleSlots()
        }
    }

    /**
     * Passes while the pouch with this UUID is in the opening hand or anywhere in field_7547 of
     * the player's inventory. Once the pouch is elsewhere, the check fails.
     */
    override fun method_7597(player: class_1657): Boolean {
        val heldStack = player.method_5998(hand)
        if (heldStack.method_7909() is EggPouchItem && EggPouchItem.getPouchUuid(heldStack) == pouchUuid) return true

        for (stack in player.method_31548().field_7547) {
            if (stack.method_7909() is EggPouchItem && EggPouchItem.getPouchUuid(stack) == pouchUuid) return true
        }
        return false
    }

    /**
     * A negative row becomes 0 here. The upper bound is applied in refreshVisibleSlots, once the
     * filtered size is known.
     */
    fun updateFilter(row: Int, query: String) {
        this.searchQuery = query
        this.scrollRow = maxOf(0, row)
        refreshVisibleSlots()
        method_7623()
    }

    fun refreshVisibleSlots() {
        val player = playerInventory.field_7546 as? class_3222 ?: return
        val serverData = EggPouchSavedData.get(player.field_13995)
        val allEggs = serverData.getEggs(pouchUuid)
        // Filters the stored list on every refresh rather than caching it, so a changed query or a
        // changed stored egg shows on the next refresh.
        val filteredList = allEggs.filter { EggPouchSearchFilter.matches(it, searchQuery, isAdvanced) }

        val maxRow = maxOf(0, (filteredList.size + SLOTS_PER_ROW - 1) / SLOTS_PER_ROW - VISIBLE_ROWS)
        // For example, 100 matches give (100 + 8) / 9 = 12 rows and a maximum row of 6. A
        // requested row of 10 therefore becomes 6.
        scrollRow = scrollRow.coerceIn(0, maxRow)

        dataAccess.method_17391(0, filteredList.size)
        dataAccess.method_17391(1, scrollRow)
        dataAccess.method_17391(2, allEggs.size)

        // With row 6 the window starts at egg 54. Slots 0 to 45 show eggs 54 to 99, and slots 46
        // to 53 are set to the empty stack.
        val startIndex = scrollRow * SLOTS_PER_ROW
        for (i in 0 until POUCH_SLOTS) {
            val realIndex = startIndex + i
            val displayItem = if (realIndex in filteredList.indices) {
                prepareEggForClient(filteredList[realIndex])
            } else class_1799.field_8037
            visibleContainer.method_5447(i, displayItem)
        }
    }

    /**
     * Works on a copy, so the stored stack never receives the display keys. If CobbreedingCompat
     * finds no properties, the copy is returned unchanged. A missing timer or gender leaves out
     * only that key.
     */
    private fun prepareEggForClient(rawEgg: class_1799): class_1799 {
        val display = rawEgg.method_7972()
        val props = CobbreedingCompat.extractProperties(display)
        if (props != null) {
            val timerVal = CobbreedingCompat.getTimer(display)
            val genderName = CobbreedingCompat.resolveGenderName(props)
            class_9279.method_57452(class_9334.field_49628, display) { tag ->
                tag.method_10582("PouchEggProps", props.asString(" "))
                timerVal?.let { tag.method_10569("PouchEggTimer", it) }
                genderName?.let { tag.method_10582("PouchEggGender", it) }
            }
        }
        return display
    }

    /**
     * Undoes prepareEggForClient on a copy. It drops the three display keys and removes the custom
     * data entirely if nothing else was in it, so removeEgg, addEgg and the player receive the
     * stack without display data.
     */
    private fun cleanEgg(stack: class_1799): class_1799 {
        if (stack.method_7960()) return class_1799.field_8037
        val copy = stack.method_7972()
        // A stack without custom data has no display keys, so the copy is returned as it is.
        val customData = copy.method_57824(class_9334.field_49628) ?: return copy

        val tag = customData.method_57461()
        if (tag.method_10545("PouchEggProps") || tag.method_10545("PouchEggTimer") || tag.method_10545("PouchEggGender")) {
            tag.method_10551("PouchEggProps")
            tag.method_10551("PouchEggTimer")
            tag.method_10551("PouchEggGender")

            if (tag.method_33133()) {
                copy.method_57381(class_9334.field_49628)
            } else {
                copy.method_57379(class_9334.field_49628, class_9279.method_57456(tag))
            }
        }
        return copy
    }

    private fun updateHeldPouchCount(player: class_3222, count: Int) {
        val heldStack = player.method_5998(hand)
        if (heldStack.method_7909() is EggPouchItem && EggPouchItem.getPouchUuid(heldStack) == pouchUuid) {
            EggPouchItem.setEggCount(heldStack, count)
        }
        for (stack in player.method_31548().field_7547) {
            if (stack.method_7909() is EggPouchItem && EggPouchItem.getPouchUuid(stack) == pouchUuid) {
                EggPouchItem.setEggCount(stack, count)
            }
        }
    }

    /**
     * Clicks on the open pouch itself are refused on both sides, so the pouch this menu checks for
     * cannot be moved while the menu is open.
     */
    override fun method_7593(slotId: Int, dragType: Int, clickType: class_1713, player: class_1657) {
        if (slotId in POUCH_SLOTS until field_7761.size) {
            val clickedSlot = field_7761[slotId]
            val stack = clickedSlot.method_7677()
            // Block clicking on the pouch that is currently open
            if (stack.method_7909() is EggPouchItem && EggPouchItem.getPouchUuid(stack) == pouchUuid) {
                return
            }
        }

        // Pouch slot clicks are copied into storage only on the server. On the client they fall
        // through to the superclass handling.
        if (slotId in 0 until POUCH_SLOTS && player is class_3222) {
            // Copied before the superclass runs, so the slot's content before the click is still
            // known afterwards for removeEgg.
            val itemInPouchSlot = visibleContainer.method_5438(slotId).method_7972()
            val serverData = EggPouchSavedData.get(player.field_13995)

            if (clickType == class_1713.field_7790) {
                val carriedBefore = this.method_34255().method_7972()

                if (carriedBefore.method_7960() && !itemInPouchSlot.method_7960()) {
                    // Take from pouch to cursor
                    super.method_7593(slotId, dragType, clickType, player)
                    // Removes the whole earlier entry, then re-adds whatever is left in the slot,
                    // so storage matches what the slot now holds.
                    serverData.removeEgg(pouchUuid, cleanEgg(itemInPouchSlot))
                    // A right click takes half of a stacked entry; the rest stays stored.
                    serverData.addEgg(pouchUuid, cleanEgg(visibleContainer.method_5438(slotId)))
                    // The picked-up stack is a display copy that still has the display keys, so
                    // the cursor stack is replaced with a cleaned one.
                    if (!player.field_7512.method_34255().method_7960()) {
                        player.field_7512.method_34254(cleanEgg(player.field_7512.method_34255()))
                    }
                    // Pouch items show the stored count, so every matching pouch stack is
                    // rewritten after each change.
                    updateHeldPouchCount(player, serverData.getEggCount(pouchUuid))
                    refreshVisibleSlots()
                    return
                } else if (!carriedBefore.method_7960() && itemInPouchSlot.method_7960()) {
                    // Place/Add egg from cursor to empty pouch slot
                    if (CobbreedingCompat.isEgg(carriedBefore) && carriedBefore.method_7909() !is EggPouchItem) {
                        // If the cursor holds a non-egg or a pouch, the return below swallows the
                        // click without any change.
                        super.method_7593(slotId, dragType, clickType, player)
                        val placedItem = visibleContainer.method_5438(slotId)
                        serverData.addEgg(pouchUuid, cleanEgg(placedItem))
                        updateHeldPouchCount(player, serverData.getEggCount(pouchUuid))
                        refreshVisibleSlots()
                    }
                    return
                } else if (!carriedBefore.method_7960() && !itemInPouchSlot.method_7960()) {
                    // Swap items between cursor and occupied pouch slot
                    if (CobbreedingCompat.isEgg(carriedBefore) && carriedBefore.method_7909() !is EggPouchItem) {
                        super.method_7593(slotId, dragType, clickType, player)
                        val newItemInSlot = visibleContainer.method_5438(slotId)
                        // Remove old item, add the newly placed item
                        serverData.removeEgg(pouchUuid, cleanEgg(itemInPouchSlot))
                        serverData.addEgg(pouchUuid, cleanEgg(newItemInSlot))
                        // After the swap, the cursor holds the slot's old display copy, which is
                        // cleaned before the player keeps it.
                        if (!player.field_7512.method_34255().method_7960()) {
                            player.field_7512.method_34254(cleanEgg(player.field_7512.method_34255()))
                        }
                        updateHeldPouchCount(player, serverData.getEggCount(pouchUuid))
                        refreshVisibleSlots()
                    }
                    return
                }
            } else if (clickType == class_1713.field_7795) {
                if (!itemInPouchSlot.method_7960()) {
                    // Throw the item out of the pouch with the drop key
                    super.method_7593(slotId, dragType, clickType, player)
                    // The base click drops nothing while the cursor holds a stack, and one egg of a
                    // stacked entry without Ctrl; what is left in the slot stays stored.
                    val rest = visibleContainer.method_5438(slotId)
                    // Storage changes only if the slot's count went down. For example, dropping
                    // one egg of three leaves 2, so the 3-stack is removed and a 2-stack is added.
                    if (rest.method_7947() < itemInPouchSlot.method_7947()) {
                        serverData.removeEgg(pouchUuid, cleanEgg(itemInPouchSlot))
                        serverData.addEgg(pouchUuid, cleanEgg(rest))
                    }
                    updateHeldPouchCount(player, serverData.getEggCount(pouchUuid))
                    refreshVisibleSlots()
                    return
                }
            }
            // Hotbar swaps, drags and double-click collects would move the display copies in the
            // base logic without touching storage, so they are refused on pouch slots.
            if (clickType == class_1713.field_7791 || clickType == class_1713.field_7789 || clickType == class_1713.field_7793) return
        }

        // Player slots, any other click type on pouch slots, and every click on the client use the
        // unmodified superclass handling.
        super.method_7593(slotId, dragType, clickType, player)
    }

    override fun method_7601(player: class_1657, index: Int): class_1799 {
        val slot = this.field_7761[index]
        if (!slot.method_7681()) return class_1799.field_8037
        val stack = slot.method_7677()
        val copy = stack.method_7972()

        if (index in 0 until POUCH_SLOTS) {
            // Move item from pouch UI to player inventory
            val stripped = cleanEgg(copy)
            // Tries the player slots starting from the far end. If they have no room, the egg
            // stays in the pouch and storage is not touched.
            if (!this.method_7616(stripped, POUCH_SLOTS, this.field_7761.size, true)) {
                return class_1799.field_8037
            }
            // The pouch slot is cleared on both sides, but storage is updated only on the server.
            slot.method_53512(class_1799.field_8037)
            if (player is class_3222) {
                val serverData = EggPouchSavedData.get(player.field_13995)
                serverData.removeEgg(pouchUuid, cleanEgg(copy))
                updateHeldPouchCount(player, serverData.getEggCount(pouchUuid))
                refreshVisibleSlots()
            }
            return stripped
        } else {
            // Move from player inventory to pouch storage
            if (CobbreedingCompat.isEgg(stack) && stack.method_7909() !is EggPouchItem) {
                // Non-egg stacks and pouches reach the empty return below and stay where they are.
                slot.method_53512(class_1799.field_8037)
                if (player is class_3222) {
                    val serverData = EggPouchSavedData.get(player.field_13995)
                    val strippedEgg = cleanEgg(copy)
                    // Register each egg individually
                    val count = strippedEgg.method_7947()
                    // Each egg is stored as its own one-count stack, so a stack of 3 leads to
                    // three addEgg calls.
                    if (count > 1) {
                        for (i in 0 until count) {
                            val singleCopy = strippedEgg.method_7972()
                            singleCopy.method_7939(1)
                            serverData.addEgg(pouchUuid, singleCopy)
                        }
                    } else {
                        serverData.addEgg(pouchUuid, strippedEgg)
                    }
                    updateHeldPouchCount(player, serverData.getEggCount(pouchUuid))
                    refreshVisibleSlots()
                }
                return copy
            }
        }
        return class_1799.field_8037
    }

    /**
     * Handles only BUTTON_DEPOSIT_ALL. The client reports the button as accepted and leaves the
     * work to the server.
     */
    override fun method_7604(player: class_1657, id: Int): Boolean {
        if (id == BUTTON_DEPOSIT_ALL) {
            if (player !is class_3222) return true

            val serverData = EggPouchSavedData.get(player.field_13995)
            var count = 0

            // Scan player inventory slots (starting after the pouch slots)
            for (i in POUCH_SLOTS until field_7761.size) {
                val slot = field_7761[i]
                val stack = slot.method_7677()
                // Checks all 36 player slots. Unlike a shift-move, each matching stack is stored
                // as one cleaned stack, and count tallies stacks, not eggs.
                if (!stack.method_7960() && CobbreedingCompat.isEgg(stack) && stack.method_7909() !is EggPouchItem) {
                    val cleaned = cleanEgg(stack)
                    serverData.addEgg(pouchUuid, cleaned)
                    slot.method_53512(class_1799.field_8037)
                    count++
                }
            }

            // If nothing was deposited, no sound plays and the window is not refreshed.
            if (count > 0) {
                updateHeldPouchCount(player, serverData.getEggCount(pouchUuid))
                // Plays a sound at the player's position with volume 0.8 and pitch 1.0.
                player.method_37908().method_8396(null, player.method_24515(), class_3417.field_34376, class_3419.field_15248, 0.8f, 1.0f)
                refreshVisibleSlots()
                method_7623()
            }
            return true
        }
        return false
    }

    /**
     * After the base closing logic runs, the server writes the final stored count onto every
     * matching pouch.
     */
    override fun method_7595(player: class_1657) {
        super.method_7595(player)
        if (player is class_3222) {
            val serverData = EggPouchSavedData.get(player.field_13995)
            updateHeldPouchCount(player, serverData.getEggCount(pouchUuid))
        }
    }

    /**
     * Lets the base slot logic place only eggs that are not pouches, the same test the click and
     * move code applies.
     */
    class PouchSlot(container: class_1263, index: Int, x: Int, y: Int) : class_1735(container, index, x, y) {
        override fun method_7680(stack: class_1799): Boolean {
            return CobbreedingCompat.isEgg(stack) && stack.method_7909() !is EggPouchItem
        }
    }

    companion object {
        /**
         * Equals VISIBLE_ROWS times SLOTS_PER_ROW. The refresh loop, the slot ranges and both
         * container sizes depend on this value.
         */
        const val POUCH_SLOTS = 54
        const val SLOTS_PER_ROW = 9
        const val VISIBLE_ROWS = 6
        /**
         * The button id that method_7604 compares against.
         */
        const val BUTTON_DEPOSIT_ALL = 1
    }
}
