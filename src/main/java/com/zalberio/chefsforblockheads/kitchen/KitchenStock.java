package com.zalberio.chefsforblockheads.kitchen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.blay09.mods.cookingforblockheads.api.CacheHint;
import net.blay09.mods.cookingforblockheads.api.IngredientToken;
import net.blay09.mods.cookingforblockheads.api.Kitchen;
import net.blay09.mods.cookingforblockheads.api.KitchenItemProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Snapshots how many of each item the player's kitchen can still supply,
 * by repeatedly claiming ingredients via Cooking-for-Blockheads'
 * {@link KitchenItemProvider} API.
 */
public final class KitchenStock {

    /** Cap to stop the probe loop on absurd stock counts. */
    public static final int PER_ITEM_CAP = 256;

    private KitchenStock() {}

    /**
     * Count how many of each item (by registry id) the player's kitchen can
     * currently supply. Items with no supply are left out of the result.
     */
    public static Map<String, Integer> snapshot(Kitchen kitchen, Player player, Set<String> itemIds) {
        List<KitchenItemProvider> providers = kitchen.getItemProviders(player);
        Map<String, Integer> stock = new HashMap<>();

        for (String id : itemIds) {
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
            ItemStack probe = new ItemStack(item);
            List<IngredientToken> used = new ArrayList<>();
            int count = 0;
            boolean found = true;
            // Each pass claims at most one more token, so count stops at PER_ITEM_CAP even when
            // the kitchen holds more; 300 stocked items report as 256.
            while (found && count < PER_ITEM_CAP) {
                found = false;
                for (KitchenItemProvider p : providers) {
                    // Passing the growing used list is what makes each call return a different
                    // unit; without it the same token would be found again and the loop would only
                    // end at the cap.
                    IngredientToken t = p.findIngredient(probe, used, CacheHint.NONE);
                    // Both null and EMPTY mean this provider has nothing left for the item, so the
                    // next provider is tried.
                    if (t != null && t != IngredientToken.EMPTY) {
                        used.add(t);
                        count++;
                        found = true;
                        // Restart from the first provider so earlier providers are drained before
                        // later ones.
                        break;
                    }
                }
            }
            // Leaves out items with no supply, so a missing key means zero.
            if (count > 0) stock.put(id, count);
        }
        return stock;
    }
}
