// Stand-in for Cooking for Blockheads' IngredientPredicate.
package net.blay09.mods.cookingforblockheads.api.capability;

import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface IngredientPredicate {
    boolean test(ItemStack stack, int count);
}
