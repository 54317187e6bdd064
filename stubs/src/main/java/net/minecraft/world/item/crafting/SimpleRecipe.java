// Stand-in for Minecraft's data-driven recipes (shaped, shapeless, smelting, smoking, campfire):
// ingredients in, one result out, as read from data/<ns>/recipes.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * Holds no pattern, cooking time or experience and cannot match a container or assemble a result,
 * unlike Minecraft's shaped, shapeless and cooking recipes.
 */
public class SimpleRecipe implements Recipe<Container> {
    private final ResourceLocation id;
    private final RecipeType<?> type;
    private final NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
    private final ItemStack result;

    public SimpleRecipe(ResourceLocation id, RecipeType<?> type, List<Ingredient> ingredients, ItemStack result) {
        this.id = id;
        this.type = type;
        this.ingredients.addAll(ingredients);
        this.result = result;
    }

    @Override public ResourceLocation m_6423_() { return id; }
    @Override public RecipeType<?> m_6671_() { return type; }
    @Override public ItemStack m_8043_(RegistryAccess access) { return result; }
    @Override public NonNullList<Ingredient> m_7527_() { return ingredients; }
}
