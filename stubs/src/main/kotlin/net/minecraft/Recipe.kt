// Stand-in for Minecraft 1.21.1's crafting recipes (net.minecraft.recipe): special recipes made
// by their serializer from the recipe files' category, and a manager that crafts a grid with the
// first recipe that matches it.
package net.minecraft

import com.google.gson.JsonParser
import net.fabricmc.loader.impl.FabricLoaderImpl

/** RecipeInput. */
interface class_9695

/** CraftingRecipeInput. */
class class_9694(val width: Int, val height: Int, private val stacks: List<class_1799>) : class_9695 {
    fun method_59989() = stacks
}

/** CraftingRecipeCategory. */
enum class class_7710 { MISC }

/** Ingredient. */
class class_1856(val items: List<class_1792>) {
    companion object {
        @JvmField val field_9017 = class_1856(emptyList())
        @JvmStatic fun method_8091(vararg items: class_1935) = class_1856(items.map { it.method_8389() })
    }
}

/** Recipe. */
interface class_1860<T : class_9695> {
    fun method_8115(input: T, world: class_1937): Boolean
    fun method_8116(input: T, registries: class_7225.class_7874): class_1799
    fun method_8113(width: Int, height: Int): Boolean
    fun method_8110(registries: class_7225.class_7874): class_1799
    fun method_8119(): class_1865<*>
    fun method_8117(): class_2371<class_1856> = class_2371.method_10211()
    fun method_8118() = false
    fun method_49188() = true
}

/** CraftingRecipe. */
interface class_3955 : class_1860<class_9694>

/** SpecialCraftingRecipe. */
abstract class class_1852(val category: class_7710) : class_3955 {
    override fun method_8118() = true
    override fun method_8110(registries: class_7225.class_7874): class_1799 = class_1799.field_8037
}

/** RecipeSerializer. */
interface class_1865<T : class_1860<*>>

/** SpecialRecipeSerializer: makes its recipe from the category alone. */
class class_1866<T : class_3955>(val factory: class_7709<T>) : class_1865<T> {
    fun interface class_7709<T : class_3955> {
        fun create(category: class_7710): T
    }
}

/** RecipeManager: the recipe files in each loaded mod's data/<mod>/recipe folder. */
class class_1863 {
    val recipes: Map<class_2960, class_3955> = FabricLoaderImpl.modIds().flatMap { mod ->
        FabricLoaderImpl.listResources("data/$mod/recipe").map { (name, text) ->
            val json = JsonParser.parseString(text).asJsonObject
            val serializer = class_7923.field_41189.method_10223(class_2960.method_60654(json["type"].asString)) as class_1866<*>
            // MISC is the only category here, so a recipe file naming any other of the game's
            // crafting categories fails to load.
            val category = class_7710.valueOf((json["category"]?.asString ?: "misc").uppercase())
            class_2960(mod, name.removeSuffix(".json")) to serializer.factory.create(category)
        }
    }.toMap()

    /** The first recipe that matches the grid crafts it; an empty stack when none does. */
    fun craft(input: class_9694, world: class_1937, registries: class_7225.class_7874): class_1799 =
        recipes.values.firstOrNull { it.method_8113(input.width, input.height) && it.method_8115(input, world) }
            ?.method_8116(input, registries) ?: class_1799.field_8037
}
