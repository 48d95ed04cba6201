/*
 * Client screen for the egg pouch menu: it draws the panel, a scroll track, a search box and a
 * deposit button, and shows tooltips that describe the eggs in the pouch slots. It keeps no egg
 * list or scroll position of its own; the current row, the maximum row and the isAdvanced flag are
 * read from the menu each time they are used. Each scroll-wheel step, scroller drag or search
 * callback sends an EggPouchActionPacket holding a target row and the search text. The server's
 * reply, reflected in the menu, is what moves the drawn scroller. Egg details come from
 * CobbreedingCompat and are shown as a one-line tooltip or as a multi-line one when isAdvanced is
 * set.
 */
package com.selvomex.cobblemon_incubator.client.screen

import com.cobblemon.mod.common.api.pokemon.PokemonProperties
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies
import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.selvomex.cobblemon_incubator.menu.EggPouchMenu
import com.selvomex.cobblemon_incubator.network.EggPouchActionPacket
import com.selvomex.cobblemon_incubator.network.ModNetwork
import com.selvomex.cobblemon_incubator.util.CobbreedingCompat

import net.minecraft.class_1109
import net.minecraft.class_124
import net.minecraft.class_1661
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_3417
import net.minecraft.class_342
import net.minecraft.class_4185
import net.minecraft.class_465
import net.minecraft.class_7919

import org.lwjgl.glfw.GLFW

/**
 * Screen bound to an EggPouchMenu; field_2797 is that menu and is read for the scroll state, the
 * advanced flag and the window id.
 */
class EggPouchScreen(menu: EggPouchMenu, inventory: class_1661, title: class_2561) : class_465<EggPouchMenu>(menu, inventory, title) {
    companion object {
        private val CONTAINER_BACKGROUND: class_2960 = class_2960.method_60656("textures/gui/container/generic_54.png")
        private val SCROLLER_SPRITE = class_2960.method_60656("container/creative_inventory/scroller")
        private val SCROLLER_DISABLED_SPRITE = class_2960.method_60656("container/creative_inventory/scroller_disabled")
        private const val SCROLLER_WIDTH = 12
        private const val SCROLLER_HEIGHT = 15
        /**
         * The scroller can travel TRACK_HEIGHT - SCROLLER_HEIGHT = 93 pixels, and both the drawing
         * and the drag math use that span.
         */
        private const val TRACK_HEIGHT = 108
        private const val INFO_TAB_WIDTH = 14
        private const val INFO_TAB_HEIGHT = 12
    }

    /**
     * Created in method_25426, so any method that reads it must not run before then.
     */
    private lateinit var searchBox: class_342

    private lateinit var depositButton: class_4185

    /**
     * Set by a left click on the track and cleared on left release; while it is set, drags move
     * the scroll row.
     */
    private var isDraggingScroller = false
    private var scrollOffset: Float = 0.0f

    /**
     * Keeps the screen's own title when it measures 45 pixels or less, so it fits the space left
     * of the search box. Otherwise a fixed translated title is used, and hovering the title area
     * still shows the full title as a tooltip.
     */
    private fun getDisplayTitle(): class_2561 = if (field_22793.method_27525(field_22785) <= 45) field_22785 else class_2561.method_43471("container.cobblemon_incubator.egg_pouch.title")

    init {
        // A width of 195 leaves room for the scroll track, which sits at x+175 to x+189 beside the
        // 176-pixel plate.
        field_2792 = 195
        field_2779 = 222
        field_25269 = 8
        // Places the inventory label 94 pixels above the bottom edge: 222 - 94 = 128.
        field_25270 = field_2779 - 94
        field_25267 = 8
        field_25268 = 6
    }

    override fun method_25426() {
        super.method_25426()

        // The box sits one pixel inside the frame drawn at x+54, y+3 in method_2389, so both
        // positions must change together.
        searchBox = class_342(field_22793, field_2776 + 56, field_2800 + 4, 61, 11, class_2561.method_43471("gui.cobblemon_incubator.pouch.search"))
        searchBox.method_1880(40)
        searchBox.method_1858(false)
        searchBox.method_1868(0xFFFFFF)
        // The hint and tooltip keys change with the menu's isAdvanced flag, which also decides the
        // tooltip style and whether the info tab exists.
        searchBox.method_47404(class_2561.method_43471(if (field_2797.isAdvanced) "gui.cobblemon_incubator.pouch.search_advanced_hint" else "gui.cobblemon_incubator.pouch.search_hint").method_27692(class_124.field_1063))
        searchBox.method_47400(class_7919.method_47407(class_2561.method_43471(if (field_2797.isAdvanced) "gui.cobblemon_incubator.pouch.search_advanced_tooltip" else "gui.cobblemon_incubator.pouch.search_tooltip")))
        // The callback sends its string as the query together with row 0, so every new query
        // starts again from the first row.
        searchBox.method_1863 { ModNetwork.sendToServer(EggPouchActionPacket(0, it)) }
        method_37063(searchBox)

        depositButton = class_4185.method_46430(class_2561.method_43471("gui.cobblemon_incubator.pouch.deposit")) {
            // Sends the deposit-all button click for this menu through the interaction manager.
            // What it does is decided by the menu's button handling on the server.
            class_310.method_1551().field_1761?.method_2900(field_2797.field_7763, EggPouchMenu.BUTTON_DEPOSIT_ALL)
        }.method_46434(field_2776 + 121, field_2800 + 3, 48, 12)
            .method_46436(class_7919.method_47407(class_2561.method_43471("gui.cobblemon_incubator.pouch.deposit.tooltip")))
            .method_46431()
        method_37063(depositButton)
    }

    override fun method_25394(guiGraphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick)
        // Tooltips are drawn after the rest of the screen so they appear on top.
        method_2380(guiGraphics, mouseX, mouseY)
    }

    override fun method_2389(guiGraphics: class_332, partialTick: Float, mouseX: Int, mouseY: Int) {
        val x = field_2776
        val y = field_2800

        // Main inventory plate
        guiGraphics.method_25302(CONTAINER_BACKGROUND, x, y, 0, 0, 176, 126)
        // Player inventory plate
        guiGraphics.method_25302(CONTAINER_BACKGROUND, x, y + 126, 0, 126, 176, 96)

        // Search Box Border
        guiGraphics.method_25294(x + 54, y + 3, x + 54 + 64, y + 3 + 12, 0xFF373737.toInt())
        // The frame is drawn in three layers. A dark 64x12 outer rectangle comes first, then a
        // light one inset by one pixel. Last is a black one that stops one pixel short on the
        // right and bottom, so a light edge stays visible there.
        guiGraphics.method_25294(x + 54 + 1, y + 3 + 1, x + 54 + 64 - 1, y + 3 + 12 - 1, 0xFF8B8B8B.toInt())
        guiGraphics.method_25294(x + 54 + 1, y + 3 + 1, x + 54 + 64 - 2, y + 3 + 12 - 2, 0xFF000000.toInt())

        // Scroller
        val trackX = x + 175
        val trackY = y + 18

        guiGraphics.method_25294(trackX, trackY, trackX + SCROLLER_WIDTH + 2, trackY + TRACK_HEIGHT, 0xFF373737.toInt())
        guiGraphics.method_25294(trackX + 1, trackY + 1, trackX + SCROLLER_WIDTH + 1, trackY + TRACK_HEIGHT - 1, 0xFF8B8B8B.toInt())
        guiGraphics.method_25294(trackX + 1, trackY + 1, trackX + SCROLLER_WIDTH, trackY + TRACK_HEIGHT - 2, 0xFF202020.toInt())

        // The menu's values are used here, not any local state, so the scroller only moves after
        // the server's answer changes currentScrollRow.
        val maxScroll = field_2797.maxScrollRows
        val scrollPercent = if (maxScroll > 0) field_2797.currentScrollRow.toFloat() / maxScroll else 0f
        // For example, row 2 of 4 gives 0.5 and places the scroller 0.5 * 93 = 46 pixels below the
        // track top. Row 0, or no scrolling at all, keeps it at the top.
        val scrollerY = trackY + (scrollPercent * (TRACK_HEIGHT - SCROLLER_HEIGHT)).toInt()

        // With nothing to scroll the disabled sprite is drawn, and the click and wheel handlers
        // also ignore scrolling in that case.
        val sprite = if (maxScroll > 0) SCROLLER_SPRITE else SCROLLER_DISABLED_SPRITE
        guiGraphics.method_52706(sprite, trackX + 1, scrollerY, SCROLLER_WIDTH, SCROLLER_HEIGHT)

        if (field_2797.isAdvanced) {
            val tabX = x + 157
            // The tab sits above the panel and is clamped so it never starts above y = 1. For
            // example, with the panel top at y = 8, tabY becomes 1 and the tab is only 7 pixels
            // tall.
            val tabY = (y - INFO_TAB_HEIGHT).coerceAtLeast(1)
            val tabHeight = y - tabY
            // Uses the same rectangle test as the click and tooltip handlers, so hover colour,
            // tooltip and click always agree.
            val hovered = isInfoHovered(mouseX.toDouble(), mouseY.toDouble())

            val fill = if (hovered) 0xFF2A3A42.toInt() else 0xFF232323.toInt()
            val border = if (hovered) 0xFF00E5FF.toInt() else 0xFF4A606A.toInt()
            val text = if (hovered) 0x00E5FF else 0x88B8C8

            // The fill and the top, left and right borders are drawn, but no bottom border, so the
            // tab joins the panel edge at y.
            guiGraphics.method_25294(tabX, tabY, tabX + INFO_TAB_WIDTH, y, fill)
            guiGraphics.method_25294(tabX, tabY, tabX + INFO_TAB_WIDTH, tabY + 1, border)
            guiGraphics.method_25294(tabX, tabY, tabX + 1, y, border)
            guiGraphics.method_25294(tabX + INFO_TAB_WIDTH - 1, tabY, tabX + INFO_TAB_WIDTH, y, border)

            val infoText = class_2561.method_43470("i").method_27692(class_124.field_1067)
            // The glyph is centred using its measured width. For example, a 2-pixel glyph on the
            // 14-pixel tab starts 6 pixels in. The vertical offset is (tabHeight - 8) / 2, which
            // is 2 on a full 12-pixel tab.
            val textX = tabX + (INFO_TAB_WIDTH - field_22793.method_27525(infoText)) / 2
            val textY = tabY + (tabHeight - 8) / 2
            guiGraphics.method_51439(field_22793, infoText, textX, textY, text, false)
        }
    }

    override fun method_2388(guiGraphics: class_332, mouseX: Int, mouseY: Int) {
        // Draws the possibly shortened title, not field_22785 itself.
        guiGraphics.method_51439(field_22793, getDisplayTitle(), field_25267, field_25268, 0x404040, false)
        guiGraphics.method_51439(field_22793, field_29347, field_25269, field_25270, 0x404040, false)
    }

    override fun method_2380(guiGraphics: class_332, mouseX: Int, mouseY: Int) {
        // The checks run in a fixed order: info tab, then title area, then pouch egg, then the
        // default. The first one that matches draws its tooltip and returns, so at most one
        // tooltip is shown.
        if (isInfoHovered(mouseX.toDouble(), mouseY.toDouble())) {
            renderSearchGuideTooltip(guiGraphics, mouseX, mouseY)
            return
        }

        // This covers the title's space left of the search box, and it shows the full title even
        // when getDisplayTitle replaced it.
        if (mouseX in (field_2776 + 7)..(field_2776 + 53) && mouseY in (field_2800 + 2)..(field_2800 + 16)) {
            guiGraphics.method_51434(field_22793, listOf(field_22785), mouseX, mouseY)
            return
        }

        val hovered = field_2787
        if (hovered != null && hovered.method_7681()) {
            val slotIndex = hovered.field_7874
            // Only pouch slots get egg tooltips; player inventory slots, whose indices are at or
            // above POUCH_SLOTS, fall through to the default.
            if (slotIndex in 0 until EggPouchMenu.POUCH_SLOTS) {
                val eggStack = hovered.method_7677()
                val properties = CobbreedingCompat.extractProperties(eggStack)
                // If no properties can be read from the stack, the code falls through to the
                // default tooltip instead of showing an empty one.
                if (properties != null) {
                    if (!field_2797.isAdvanced) {
                        renderBasicTooltip(guiGraphics, properties, mouseX, mouseY)
                    } else {
                        renderAdvancedTooltip(guiGraphics, properties, eggStack, mouseX, mouseY)
                    }
                    return
                }
            }
        }

        super.method_2380(guiGraphics, mouseX, mouseY)
    }

    private fun renderBasicTooltip(guiGraphics: class_332, properties: PokemonProperties, mouseX: Int, mouseY: Int) {
        // If the species name does not resolve, the raw species string is prettified by
        // formatName, and an empty or missing one shows as "Unknown".
        val species = properties.species?.let { PokemonSpecies.getByName(it) }
        // A null shiny value counts as not shiny.
        val isShiny = properties.shiny == true
        val baseName = species?.translatedName ?: class_2561.method_43470(formatName(properties.species))
        // A shiny egg gets a star prefix, with the star and the name in one style. A non-shiny egg
        // shows only the name, in a different style.
        val displayName = if (isShiny) class_2561.method_43470("★ ").method_27692(class_124.field_1065).method_10852(baseName.method_27661().method_27692(class_124.field_1065)) else baseName.method_27661().method_27692(class_124.field_1054)
        guiGraphics.method_51434(field_22793, listOf(displayName), mouseX, mouseY)
    }

    private fun renderAdvancedTooltip(guiGraphics: class_332, properties: PokemonProperties, eggStack: class_1799, mouseX: Int, mouseY: Int) {
        val lines = mutableListOf<class_2561>()
        val species = properties.species?.let { PokemonSpecies.getByName(it) }
        val isShiny = properties.shiny == true

        val baseName = species?.translatedName ?: class_2561.method_43470(formatName(properties.species))
        val title = if (isShiny) class_2561.method_43470("★ ").method_27695(class_124.field_1065, class_124.field_1067).method_10852(baseName.method_27661().method_27695(class_124.field_1065, class_124.field_1067)) else baseName.method_27661().method_27695(class_124.field_1075, class_124.field_1067)
        lines += title

        // The types line needs a resolved species, so an unknown species shows no types. A species
        // with an empty type list shows none either.
        if (species != null) {
            val types = species.types.map { it.displayName }
            val typesLine = class_2561.method_43471("gui.cobblemon_incubator.pouch.types").method_27692(class_124.field_1080).method_27693(": ")
            if (types.isNotEmpty()) {
                // Types are joined with " / ". For example, two types give "Types: A / B", with
                // the separator in its own style.
                types.forEachIndexed { i, type ->
                    if (i > 0) {
                        typesLine.method_10852(class_2561.method_43470(" / ").method_27692(class_124.field_1063))
                    }
                    typesLine.method_10852(type)
                }
                lines += typesLine
            }
        }

        // Nature and ability are always listed; a missing value shows as "Unknown" through
        // formatName.
        lines += class_2561.method_43469("tooltip.cobblemon_incubator.nature", formatName(properties.nature)).method_27692(class_124.field_1080)
        lines += class_2561.method_43469("tooltip.cobblemon_incubator.ability", formatName(properties.ability)).method_27692(class_124.field_1080)

        val gender = CobbreedingCompat.resolveGender(properties)
        if (gender != null) {
            // The enum name is shown lower-cased with a capital first letter, so MALE becomes
            // "Male". Only MALE and FEMALE get their own colours; any other value uses the grey
            // style.
            val genderLine = class_2561.method_43469("gui.cobblemon_incubator.filter.gender.value", gender.name.lowercase().replaceFirstChar { it.uppercase() }).method_27692(
                when (gender.name) {
                    "MALE" -> class_124.field_1078
                    "FEMALE" -> class_124.field_1076
                    else -> class_124.field_1080
                }
            )
            lines += genderLine
        }

        // The IV lines are added only when the properties carry IVs. Each stat is read with
        // getOrDefault, so a stat that is not set still prints a value.
        properties.ivs?.let { ivs ->
            val hp = ivs.getOrDefault(Stats.HP)
            val atk = ivs.getOrDefault(Stats.ATTACK)
            val def = ivs.getOrDefault(Stats.DEFENCE)
            val spa = ivs.getOrDefault(Stats.SPECIAL_ATTACK)
            val spd = ivs.getOrDefault(Stats.SPECIAL_DEFENCE)
            val spe = ivs.getOrDefault(Stats.SPEED)

            // The six stats are split into two lines of three to keep the tooltip narrow. Each
            // label is styled on its own so the numbers keep the styles from formatIv.
            val ivLine1 = class_2561.method_43470("HP ").method_27692(class_124.field_1063)
                .method_10852(formatIv(hp)).method_27693(" ")
                .method_10852(class_2561.method_43470("Atk ").method_27692(class_124.field_1063))
                .method_10852(formatIv(atk)).method_27693(" ")
                .method_10852(class_2561.method_43470("Def ").method_27692(class_124.field_1063))
                .method_10852(formatIv(def))
            lines += ivLine1

            val ivLine2 = class_2561.method_43470("SpA ").method_27692(class_124.field_1063)
                .method_10852(formatIv(spa)).method_27693(" ")
                .method_10852(class_2561.method_43470("SpD ").method_27692(class_124.field_1063))
                .method_10852(formatIv(spd)).method_27693(" ")
                .method_10852(class_2561.method_43470("Spe ").method_27692(class_124.field_1063))
                .method_10852(formatIv(spe))
            lines += ivLine2
        }

        // The timer line is added last and only when CobbreedingCompat finds one on the stack.
        CobbreedingCompat.getTimer(eggStack)?.let {
            lines += class_2561.method_43469("gui.cobblemon_incubator.pouch.timer", it).method_27692(class_124.field_1062)
        }

        guiGraphics.method_51434(field_22793, lines, mouseX, mouseY)
    }

    private fun formatIv(value: Int): class_2561 {
        // The values 31 and 0 get bold styles of their own; every other value uses a single plain
        // style.
        return when (value) {
            31 -> class_2561.method_43470("31").method_27695(class_124.field_1060, class_124.field_1067)
            0 -> class_2561.method_43470("0").method_27695(class_124.field_1061, class_124.field_1067)
            else -> class_2561.method_43470(value.toString()).method_27692(class_124.field_1068)
        }
    }

    /**
     * Strips everything up to the first ':' and up to the last '/'. It then splits on '-', '_' and
     * spaces and capitalises each part. For example, "ns:path/bold_face" becomes "Bold Face",
     * while a null or blank value becomes "Unknown".
     */
    private fun formatName(value: String?): String {
        if (value.isNullOrBlank()) return "Unknown"
        val short = value.substringAfter(':').substringAfterLast('/')
        return short.split('-', '_', ' ')
            .filter { it.isNotBlank() }
            .joinToString(" ") { part -> part.replaceFirstChar { ch -> if (ch.isLowerCase()) ch.titlecase() else ch.toString() } }
    }

    override fun method_25401(mouseX: Double, mouseY: Double, scrollX: Double, scrollY: Double): Boolean {
        val maxScroll = field_2797.maxScrollRows
        // With nothing to scroll, the wheel event goes to the default handling unchanged.
        if (maxScroll <= 0) return super.method_25401(mouseX, mouseY, scrollX, scrollY)
        // Scrolling up (positive scrollY) moves back one row; any other value moves forward one
        // row, whatever its size.
        val step = if (scrollY > 0.0) -1 else 1
        // The row is clamped to 0..maxScroll, and a packet is sent only when the row actually
        // changes. It carries the current search text so the server keeps the filter while
        // scrolling.
        val next = (field_2797.currentScrollRow + step).coerceIn(0, maxScroll)
        if (next != field_2797.currentScrollRow) {
            val query = searchBox.method_1882()
            ModNetwork.sendToServer(EggPouchActionPacket(next, query))
            return true
        }
        return super.method_25401(mouseX, mouseY, scrollX, scrollY)
    }

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        when (button) {
            GLFW.GLFW_MOUSE_BUTTON_LEFT -> {
                if (isInfoHovered(mouseX, mouseY)) {
                    // A click on the info tab plays a sound and passes the search box to
                    // method_25395. Returning true keeps the click away from the slots below.
                    class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f))
                    method_25395(searchBox)
                    return true
                }

                val trackX = field_2776 + 175
                val trackY = field_2800 + 18

                // This hit box matches the track rectangle drawn in method_2389. A click anywhere
                // on it starts a drag and jumps the scroller to that point right away.
                if (mouseX >= trackX && mouseX <= trackX + SCROLLER_WIDTH + 2 && mouseY >= trackY && mouseY <= trackY + TRACK_HEIGHT) {
                    isDraggingScroller = true
                    updateScrollFromMouse(mouseY)
                    return true
                }
            }
            GLFW.GLFW_MOUSE_BUTTON_RIGHT -> {
                if (searchBox.method_25405(mouseX, mouseY)) {
                    // A right click over the search box replaces its text with an empty string and
                    // consumes the click.
                    searchBox.method_1852("")
                    return true
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button)
    }

    override fun method_25404(keyCode: Int, scanCode: Int, modifiers: Int): Boolean {
        // While the search box reports itself as focused, it takes every key press except Escape.
        // Returning true stops the screen's other key handling from running while the player
        // types.
        if (searchBox.method_25370()) {
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                // Escape still closes the screen, even when the search box would otherwise receive
                // it.
                method_25419()
                return true
            }
            searchBox.method_25404(keyCode, scanCode, modifiers)
            return true
        }
        return super.method_25404(keyCode, scanCode, modifiers)
    }

    /**
     * Mirrors the tab geometry from method_2389: the same clamped top, with the panel top y as the
     * exclusive bottom edge. It is always false when the menu is not advanced.
     */
    private fun isInfoHovered(mouseX: Double, mouseY: Double): Boolean {
        if (!field_2797.isAdvanced) return false
        val tabX = field_2776 + 157
        val tabY = (field_2800 - INFO_TAB_HEIGHT).coerceAtLeast(1)
        return mouseX >= tabX && mouseX < tabX + INFO_TAB_WIDTH && mouseY >= tabY && mouseY < field_2800
    }

    private fun renderSearchGuideTooltip(guiGraphics: class_332, mouseX: Int, mouseY: Int) {
        val lines = listOf(
            class_2561.method_43471("gui.cobblemon_incubator.pouch.guide.title").method_27695(class_124.field_1075, class_124.field_1067),
            class_2561.method_43471("gui.cobblemon_incubator.pouch.guide.subtitle").method_27695(class_124.field_1063, class_124.field_1056),
            class_2561.method_43471("gui.cobblemon_incubator.pouch.guide.species").method_27692(class_124.field_1068),
            class_2561.method_43471("gui.cobblemon_incubator.pouch.guide.type").method_27692(class_124.field_1054),
            class_2561.method_43471("gui.cobblemon_incubator.pouch.guide.ability").method_27692(class_124.field_1060),
            class_2561.method_43471("gui.cobblemon_incubator.pouch.guide.nature").method_27692(class_124.field_1076),
            class_2561.method_43471("gui.cobblemon_incubator.pouch.guide.gender").method_27692(class_124.field_1078),
            class_2561.method_43471("gui.cobblemon_incubator.pouch.guide.ivs_min").method_27692(class_124.field_1065),
            class_2561.method_43471("gui.cobblemon_incubator.pouch.guide.ivs_stat").method_27692(class_124.field_1061),
            class_2561.method_43471("gui.cobblemon_incubator.pouch.guide.shiny").method_27692(class_124.field_1054),
            class_2561.method_43471("gui.cobblemon_incubator.pouch.guide.example").method_27695(class_124.field_1062, class_124.field_1056)
        )
        guiGraphics.method_51434(field_22793, lines, mouseX, mouseY)
    }

    override fun method_25406(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            // Only a left release ends a drag, matching the left click that started it.
            isDraggingScroller = false
        }
        return super.method_25406(mouseX, mouseY, button)
    }

    override fun method_25403(mouseX: Double, mouseY: Double, button: Int, dragX: Double, dragY: Double): Boolean {
        if (isDraggingScroller) {
            updateScrollFromMouse(mouseY)
            return true
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY)
    }

    private fun updateScrollFromMouse(mouseY: Double) {
        val maxScroll = field_2797.maxScrollRows
        if (maxScroll <= 0) return

        val trackY = field_2800 + 18
        // The mouse is treated as the scroller's centre, so 7.5 pixels are subtracted, and the
        // result is clamped to 0..93.
        val relativeY = (mouseY - trackY - SCROLLER_HEIGHT / 2.0).coerceIn(0.0, (TRACK_HEIGHT - SCROLLER_HEIGHT).toDouble())
        val percentage = (relativeY / (TRACK_HEIGHT - SCROLLER_HEIGHT)).toFloat()

        // For example, with maxScroll 4 and the mouse 54 pixels below the track top, relativeY is
        // 46.5 and the percentage is 0.5, giving row 2. Because the value is truncated, the last
        // row is reached only at the very bottom of the travel.
        val targetRow = (percentage * maxScroll).toInt().coerceIn(0, maxScroll)

        // No packet is sent while the pointer stays within the current row, so a drag sends one
        // packet per row change, not one per mouse move.
        if (targetRow != field_2797.currentScrollRow) {
            val query = searchBox.method_1882()
            ModNetwork.sendToServer(EggPouchActionPacket(targetRow, query))
        }
    }
}
