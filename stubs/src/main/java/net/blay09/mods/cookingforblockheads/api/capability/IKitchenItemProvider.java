// Stand-in for Cooking for Blockheads' IKitchenItemProvider: finds ingredients, marking simulated takes.
package net.blay09.mods.cookingforblockheads.api.capability;

import java.util.List;

import net.blay09.mods.cookingforblockheads.api.SourceItem;
import net.minecraft.world.item.ItemStack;

public interface IKitchenItemProvider {
    void resetSimulation();

    SourceItem findSourceAndMarkAsUsed(IngredientPredicate predicate, int maxAmount, List<IKitchenItemProvider> inventories,
                                       boolean requireBucket, boolean simulate);

    /** Puts an item back where it was taken from; returns what didn't fit. */
    ItemStack returnItemStack(ItemStack stack, SourceItem source);
}
