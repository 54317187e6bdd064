// Stand-in for Minecraft's Recipe: id, type, ingredients and result.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public interface Recipe<C extends Container> {
    ResourceLocation m_6423_(); // getId

    RecipeType<?> m_6671_(); // getType

    ItemStack m_8043_(RegistryAccess access); // getResultItem

    NonNullList<Ingredient> m_7527_(); // getIngredients

    default boolean m_5598_() { return false; } // isSpecial
}
