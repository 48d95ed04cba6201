/*
 * Builds the speed upgrade's tooltip from IncubatorConfig. When speedUpgradeEnabled is false, only
 * a disabled line is shown. Otherwise a description is shown with the configured multiplier filled
 * in.
 */
package com.selvomex.cobblemon_incubator.item

import com.selvomex.cobblemon_incubator.config.IncubatorConfig
import net.minecraft.class_124
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1836
import net.minecraft.class_2561

class SpeedUpgradeItem(properties: class_1792.class_1793) : class_1792(properties) {

    override fun method_7851(
        stack: class_1799,
        context: class_1792.class_9635,
        tooltipComponents: MutableList<class_2561>,
        tooltipFlag: class_1836
    ) {
        super.method_7851(stack, context, tooltipComponents, tooltipFlag)
        // Returning here means a disabled upgrade never shows the multiplier.
        if (!IncubatorConfig.speedUpgradeEnabled) {
            tooltipComponents.add(
                class_2561.method_43471("item.cobblemon_incubator.upgrade.disabled")
                    .method_27692(class_124.field_1061)
            )
            return
        }
        tooltipComponents.add(
            class_2561.method_43469(
                "item.cobblemon_incubator.speed_upgrade.description",
                formatMultiplier(IncubatorConfig.speedUpgradeMultiplier),
            ).method_27692(class_124.field_1080)
        )
    }

    private fun formatMultiplier(multiplier: Double): String {
        // Whole numbers drop the decimal part, so 2.0 gives "2", while 1.5 stays "1.5".
        return if (multiplier % 1.0 == 0.0) multiplier.toInt().toString() else multiplier.toString()
    }
}
