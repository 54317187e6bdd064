// Stand-in for Minecraft's Item: stack size, rarity, food, crafting remainder, and the use hooks a mod overrides.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final Rarity rarity;
    private final FoodProperties food;
    private final Item craftingRemainingItem;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.rarity = properties.rarity;
        this.food = properties.food;
        this.craftingRemainingItem = properties.craftingRemainingItem;
    }

    @Override public Item asItem() { return this; }

    public int m_41459_() { return maxStackSize; } // getMaxStackSize
    /**
     * Returns the set rarity as is; Minecraft's getRarity raises it for enchanted stacks.
     */
    public Rarity rarity() { return rarity; }
    public FoodProperties m_41473_() { return food; } // getFoodProperties

    public String getDescriptionId() {
        return itemDescriptionId();
    }

    /** "item.<ns>.<path>", the description id of an item named as an item. */
    final String itemDescriptionId() {
        var id = BuiltInRegistries.f_257033_.m_7981_(this);
        return "item." + id.m_135827_() + "." + id.m_135815_();
    }

    public Component m_41466_() { // getDescription
        return Component.m_237115_(getDescriptionId());
    }

    public boolean hasCraftingRemainingItem(ItemStack stack) { return craftingRemainingItem != null; }

    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        return craftingRemainingItem == null ? ItemStack.f_41583_ : new ItemStack(craftingRemainingItem);
    }

    public InteractionResult m_6225_(UseOnContext context) { // useOn
        return InteractionResult.PASS;
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { // use
        // Always passes, even for food; Minecraft's use starts eating when the item is edible and
        // the player can eat.
        return InteractionResultHolder.pass(player.m_21120_(hand));
    }

    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) { // inventoryTick
    }

    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) { // appendHoverText
    }

    /**
     * Always false here; Minecraft shows the glint for enchanted stacks.
     */
    public boolean m_5812_(ItemStack stack) { // isFoil
        return false;
    }

    /**
     * Gives the full id with its namespace; Minecraft's Item.toString gives only the path.
     */
    @Override public String toString() { return String.valueOf(BuiltInRegistries.f_257033_.m_7981_(this)); }

    public static class Properties {
        int maxStackSize = 64;
        Rarity rarity = Rarity.COMMON;
        FoodProperties food;
        Item craftingRemainingItem;

        public Properties m_41487_(int size) { // stacksTo
            this.maxStackSize = size;
            return this;
        }

        public Properties m_41497_(Rarity rarity) { // rarity
            this.rarity = rarity;
            return this;
        }

        public Properties food(FoodProperties food) {
            this.food = food;
            return this;
        }

        public Properties craftRemainder(Item item) {
            this.craftingRemainingItem = item;
            return this;
        }
    }
}
