// Stand-in for Cooking for Blockheads' SourceItem: what was found, where.
package net.blay09.mods.cookingforblockheads.api;

import net.blay09.mods.cookingforblockheads.api.capability.IKitchenItemProvider;
import net.minecraft.world.item.ItemStack;

public class SourceItem {
    private final IKitchenItemProvider provider;
    private final int slot;
    private final ItemStack stack;

    public SourceItem(IKitchenItemProvider provider, int slot, ItemStack stack) {
        this.provider = provider;
        this.slot = slot;
        this.stack = stack;
    }

    public int getSourceSlot() { return slot; }
    public ItemStack getSourceStack() { return stack; }
}
