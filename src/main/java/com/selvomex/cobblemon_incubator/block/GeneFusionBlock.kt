package com.selvomex.cobblemon_incubator.block

import net.minecraft.class_2248
import net.minecraft.class_4970

/**
 * The block that GeneFusionItem places.
 */
class GeneFusionBlock(settings: class_4970.class_2251) : class_2248(settings)
