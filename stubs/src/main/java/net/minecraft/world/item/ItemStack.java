// Stand-in for Minecraft's ItemStack: an item, a count and a tag; counts, splits and merges.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null); // EMPTY

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public Item m_41720_() { return m_41619_() ? Items.AIR : item; } // getItem

    public boolean m_41619_() { // isEmpty
        return this == f_41583_ || item == null || item == Items.AIR || count <= 0;
    }

    public int m_41613_() { return m_41619_() ? 0 : count; } // getCount
    public void m_41764_(int n) { count = n; } // setCount
    public void m_41769_(int n) { count += n; } // grow
    public void m_41774_(int n) { count -= n; } // shrink

    public ItemStack m_41620_(int n) { // split
        int taken = Math.min(n, m_41613_());
        ItemStack out = m_255036_(taken);
        m_41774_(taken);
        return out;
    }

    public ItemStack m_41777_() { // copy
        if (m_41619_()) return f_41583_;
        ItemStack c = new ItemStack(item, count);
        if (tag != null) c.tag = tag.copy();
        return c;
    }

    public ItemStack m_255036_(int n) { // copyWithCount
        ItemStack c = m_41777_();
        if (c.m_41619_()) return f_41583_;
        c.count = n;
        return c;
    }

    public CompoundTag m_41783_() { return tag; } // getTag

    public CompoundTag m_41784_() { // getOrCreateTag
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public Component m_41786_() { // getHoverName
        // Ignores any custom name in the tag; Minecraft's getHoverName uses a display name stored
        // on the stack first.
        return m_41720_().m_41466_();
    }

    public boolean m_150930_(Item other) { return m_41720_() == other; } // is(Item)

    public boolean m_204117_(TagKey<Item> key) { // is(TagKey)
        return key.contains(m_41720_());
    }

    public boolean m_41614_() { return m_41720_().m_41473_() != null; } // isEdible
    public int m_41741_() { return m_41720_().m_41459_(); } // getMaxStackSize

    public FoodProperties getFoodProperties(LivingEntity entity) { return m_41720_().m_41473_(); }
    public boolean hasCraftingRemainingItem() { return m_41720_().hasCraftingRemainingItem(this); }
    public ItemStack getCraftingRemainingItem() { return m_41720_().getCraftingRemainingItem(this); }

    public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_41720_() == b.m_41720_(); } // isSameItem

    public static boolean m_150942_(ItemStack a, ItemStack b) { // isSameItemSameTags
        if (a.m_41619_() && b.m_41619_()) return true;
        return m_41656_(a, b) && Objects.equals(a.tag, b.tag);
    }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
