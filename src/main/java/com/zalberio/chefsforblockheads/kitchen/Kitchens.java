package com.zalberio.chefsforblockheads.kitchen;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.blay09.mods.cookingforblockheads.api.CookingForBlockheadsAPI;
import net.blay09.mods.cookingforblockheads.api.IKitchenMultiBlock;
import net.blay09.mods.cookingforblockheads.api.SourceItem;
import net.blay09.mods.cookingforblockheads.api.capability.IKitchenItemProvider;
import net.blay09.mods.cookingforblockheads.api.capability.IngredientPredicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Access to CookingForBlockheads kitchens through its public API: counting the
 * items a kitchen can supply and withdrawing single items that can be put back.
 */
public final class Kitchens {

    /**
     * Upper bound on how many of one item a stock-take will count; larger supplies report exactly
     * 256.
     */
    public static final int PER_ITEM_CAP = 256;

    private Kitchens() {}

    /** A kitchen plus the providers, taken once so simulation stays consistent across a stock-take. */
    public record Handle(IKitchenMultiBlock kitchen, List<IKitchenItemProvider> providers) {}

    /**
     * The providers list is fetched once here so stock and take walk the same providers.
     */
    public static Handle at(Level level, BlockPos pos, Player player) {
        IKitchenMultiBlock kitchen = CookingForBlockheadsAPI.getKitchenMultiBlock(level, pos);
        return new Handle(kitchen, kitchen.getItemProviders(player.m_150109_()));
    }

    /**
     * Clears marks left by earlier simulated or real withdrawals, so each search starts from full
     * stock.
     */
    private static void reset(Handle h) {
        for (IKitchenItemProvider provider : h.providers()) {
            provider.resetSimulation();
        }
    }

    /** Matches non-empty stacks of the same item as the probe. */
    private static IngredientPredicate matching(ItemStack probe) {
        // Requires a positive count, so empty sources never match, and compares by item alone.
        return (stack, count) -> count > 0 && ItemStack.m_41656_(stack, probe);
    }

    /**
     * An id unknown to the registry gives whatever item the registry returns for missing keys; no
     * error is raised here.
     */
    private static ItemStack probe(String itemId) {
        Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(itemId));
        return new ItemStack(item);
    }

    /**
     * Counts how many of each requested item the kitchen can supply right now,
     * up to {@link #PER_ITEM_CAP}, by simulating consumption one item at a time.
     * The simulation is reset before this returns.
     */
    public static Map<String, Integer> stock(Handle h, Set<String> itemIds) {
        Map<String, Integer> stock = new HashMap<>();
        for (String itemId : itemIds) {
            ItemStack probe = probe(itemId);
            IngredientPredicate predicate = matching(probe);
            // Reset per item so marks from counting one item do not lower the count of the next.
            reset(h);
            int remaining = PER_ITEM_CAP;
            boolean progress = true;
            // Takes one item per pass from the first provider that still has one; stops once a
            // full pass finds nothing or the cap is hit.
            while (progress && remaining > 0) {
                progress = false;
                for (IKitchenItemProvider provider : h.providers()) {
                    // Simulated withdrawal of a single item; it only marks the source as used.
                    if (provider.findSourceAndMarkAsUsed(predicate, 1, h.providers(), false, true) != null) {
                        remaining--;
                        progress = true;
                        break;
                    }
                }
            }
            int have = PER_ITEM_CAP - remaining;
            // Items the kitchen cannot supply at all are left out of the map rather than stored as
            // zero.
            if (have > 0) stock.put(itemId, have);
        }
        // Final reset so the marks from counting do not affect a later take.
        reset(h);
        return stock;
    }

    /**
     * A withdrawn item that knows the provider and source it came from, so it
     * can be put back.
     */
    public static final class Token {
        private final IKitchenItemProvider provider;
        private final SourceItem source;
        private final ItemStack taken;

        private Token(IKitchenItemProvider provider, SourceItem source, ItemStack taken) {
            this.provider = provider;
            this.source = source;
            this.taken = taken;
        }

        public ItemStack taken() {
            return taken;
        }

        /** Returns a copy of the taken item to the provider it came from. */
        public void restore() {
            // A copy is returned, so calling restore twice gives back two items.
            provider.returnItemStack(taken.m_41777_(), source);
        }
    }

    /**
     * Withdraws one of an item from the first provider that has it. Returns null
     * when the kitchen cannot supply it. The caller can put it back with
     * {@link Token#restore}.
     */
    public static Token take(Handle h, String itemId) {
        ItemStack probe = probe(itemId);
        IngredientPredicate predicate = matching(probe);
        reset(h);
        for (IKitchenItemProvider provider : h.providers()) {
            // A real withdrawal, not simulated, of one matching item.
            SourceItem source = provider.findSourceAndMarkAsUsed(predicate, 1, h.providers(), false, false);
            if (source != null) {
                // Copied before the count is changed so the source stack is untouched.
                ItemStack taken = source.getSourceStack().m_41777_();
                // Only a single item is taken.
                taken.m_41764_(1);
                return new Token(provider, source, taken);
            }
        }
        return null;
    }
}
