// Stand-in for Cooking for Blockheads' item provider over a container: a simulated take marks the slot,
// a real take removes the item.
package net.blay09.mods.cookingforblockheads.api.capability;

import java.util.List;

import net.blay09.mods.cookingforblockheads.api.SourceItem;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class ContainerItemProvider implements IKitchenItemProvider {
    private final Container container;
    private final int[] used;

    public ContainerItemProvider(Container container) {
        this.container = container;
        this.used = new int[container.m_6643_()];
    }

    @Override public void resetSimulation() { java.util.Arrays.fill(used, 0); }

    @Override
    public SourceItem findSourceAndMarkAsUsed(IngredientPredicate predicate, int maxAmount, List<IKitchenItemProvider> inventories,
                                              boolean requireBucket, boolean simulate) {
        for (int i = 0; i < used.length; i++) {
            ItemStack stack = container.m_8020_(i);
            int available = stack.m_41613_() - used[i];
            if (available <= 0 || !predicate.test(stack, available)) continue;
            int amount = Math.min(maxAmount, available);
            SourceItem source = new SourceItem(this, i, stack.m_255036_(amount));
            if (simulate) {
                used[i] += amount;
            } else {
                stack.m_41774_(amount);
                container.m_6596_();
            }
            return source;
        }
        return null;
    }

    @Override
    public ItemStack returnItemStack(ItemStack stack, SourceItem source) {
        ItemStack rest = putInto(source.getSourceSlot(), stack.m_41777_());
        for (int i = 0; i < container.m_6643_() && !rest.m_41619_(); i++) rest = putInto(i, rest);
        container.m_6596_();
        return rest;
    }

    private ItemStack putInto(int slot, ItemStack rest) {
        ItemStack target = container.m_8020_(slot);
        if (target.m_41619_()) {
            container.m_6836_(slot, rest);
            return ItemStack.f_41583_;
        }
        if (ItemStack.m_150942_(target, rest)) {
            int move = Math.min(rest.m_41613_(), target.m_41741_() - target.m_41613_());
            target.m_41769_(move);
            rest.m_41774_(move);
        }
        return rest.m_41619_() ? ItemStack.f_41583_ : rest;
    }
}
