// Stand-in for Forge's IItemHandler: slots that take and give stacks.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

/**
 * No extractItem or isItemValid, unlike Forge's IItemHandler.
 */
public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    /** Returns what did not fit. */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    int getSlotLimit(int slot);
}
