// Stand-in for Forge's ItemHandlerHelper: insert into matching stacks first, then empty slots.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {
    private ItemHandlerHelper() {}

    public static ItemStack insertItemStacked(IItemHandler inventory, ItemStack stack, boolean simulate) {
        if (inventory == null || stack.m_41619_()) return stack;
        ItemStack rest = stack;
        for (int i = 0; i < inventory.getSlots() && !rest.m_41619_(); i++) {
            if (ItemStack.m_150942_(inventory.getStackInSlot(i), rest) && !inventory.getStackInSlot(i).m_41619_()) {
                rest = inventory.insertItem(i, rest, simulate);
            }
        }
        for (int i = 0; i < inventory.getSlots() && !rest.m_41619_(); i++) {
            if (inventory.getStackInSlot(i).m_41619_()) rest = inventory.insertItem(i, rest, simulate);
        }
        return rest;
    }
}
