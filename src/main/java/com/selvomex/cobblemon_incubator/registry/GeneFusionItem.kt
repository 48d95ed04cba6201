/*
 * Item form of GeneFusionBlock built on class_1747. In method_7851 it adds one translatable notice
 * line to the tooltip, after the superclass lines, whenever IncubatorConfig.geneFusionEnabled is
 * false.
 */
package com.selvomex.cobblemon_incubator.registry

import com.selvomex.cobblemon_incubator.block.GeneFusionBlock
import com.selvomex.cobblemon_incubator.config.IncubatorConfig
import net.minecraft.class_124
import net.minecraft.class_1747
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1836
import net.minecraft.class_2561

/**
 * Gene Fusion Machine에 대응하는 BlockItem.
 *
 * config에서 geneFusionEnabled가 false일 때, 아이템 툴팁에 안내 문구를 추가합니다.
 */
class GeneFusionItem(
    block: GeneFusionBlock,
    settings: class_1792.class_1793,
) : class_1747(block, settings) {

    override fun method_7851(
        stack: class_1799,
        context: class_1792.class_9635,
        tooltipComponents: MutableList<class_2561>,
        tooltipFlag: class_1836,
    ) {
        // Calling super first keeps the superclass lines above the notice.
        super.method_7851(stack, context, tooltipComponents, tooltipFlag)

        // The flag is read each time this method runs, not stored in the item, so the notice
        // follows the current config value.
        if (!IncubatorConfig.geneFusionEnabled) {
            val disabledText = class_2561.method_43471("item.cobblemon_incubator.gene_fusion.disabled")
                .method_27692(class_124.field_1061)
            tooltipComponents.add(disabledText)
        }
    }
}
