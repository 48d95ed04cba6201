/*
 * Upgrade item whose tooltip depends on `IncubatorConfig`: a disabled notice when the analyse
 * upgrade is off, otherwise its description.
 */
package com.selvomex.cobblemon_incubator.item

import com.selvomex.cobblemon_incubator.config.IncubatorConfig

import net.minecraft.class_124
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1836
import net.minecraft.class_2561

class AnalyseUpgradeItem(properties: class_1792.class_1793) : class_1792(properties) {
    override fun method_7851(
        stack: class_1799,
        context: class_1792.class_9635,
        tooltipComponents: MutableList<class_2561>,
        tooltipFlag: class_1836
    ) {
        // Base tooltip lines come first; this item's line is appended after them.
        super.method_7851(stack, context, tooltipComponents, tooltipFlag)
        if (!IncubatorConfig.analyseUpgradeEnabled) {
            val tooltipLine = class_2561.method_43471("item.cobblemon_incubator.upgrade.disabled")
                .method_27692(class_124.field_1061)
            tooltipComponents.add(tooltipLine)
            // Returns early so the description never appears alongside the disabled notice.
            return
        }

        val tooltipLine = class_2561.method_43471("item.cobblemon_incubator.analyse_upgrade.description")
            .method_27692(class_124.field_1080)
        tooltipComponents.add(tooltipLine)
    }
}
