// Stand-in for Cobblemon's elemental types.
package com.cobblemon.mod.common.api.types

import net.minecraft.class_2561
import net.minecraft.class_5250

class ElementalType(val name: String) {
    val displayName: class_5250 get() = class_2561.method_43471("cobblemon.type.$name")
}
