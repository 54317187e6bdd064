// Stand-in for Minecraft's player Inventory: 36 slots, a selected hotbar slot and the off hand.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_); // items
    public final NonNullList<ItemStack> offhand = NonNullList.m_122780_(1, ItemStack.f_41583_);
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    /**
     * Minecraft's Inventory also has four armor slots and reports 41; this stub has none and
     * reports 37.
     */
    @Override public int m_6643_() { return 37; }
    @Override public ItemStack m_8020_(int slot) { return slot < 36 ? f_35974_.get(slot) : offhand.get(0); }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot < 36) f_35974_.set(slot, stack); else offhand.set(0, stack);
    }

    @Override public void m_6211_() { f_35974_.replaceAll(s -> ItemStack.f_41583_); offhand.set(0, ItemStack.f_41583_); }

    /** Puts a stack into the first slot that holds the same item with room, then the first empty one. */
    public boolean add(ItemStack stack) {
        for (ItemStack in : f_35974_) {
            if (!in.m_41619_() && ItemStack.m_150942_(in, stack) && in.m_41613_() < in.m_41741_()) {
                int move = Math.min(stack.m_41613_(), in.m_41741_() - in.m_41613_());
                in.m_41769_(move);
                stack.m_41774_(move);
                if (stack.m_41619_()) return true;
            }
        }
        for (int i = 0; i < 36; i++) {
            if (f_35974_.get(i).m_41619_()) {
                f_35974_.set(i, stack.m_41620_(stack.m_41613_()));
                return true;
            }
        }
        return false;
    }
}
