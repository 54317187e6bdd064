/*
 * Adds the chef profession's trade offers when Forge fires the villager trades event. The handler
 * runs only for the chef type and appends listings to the event's per-level lists, levels 1
 * through 5. Each BasicItemListing takes its cost (or two costs), its result, its maximum uses,
 * the villager experience per trade and a price multiplier.
 */
package com.zalberio.chefsforblockheads.village;

import com.zalberio.chefsforblockheads.item.ModItems;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.List;

import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.BasicItemListing;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "chefsforblockheads")
public final class ChefTrades {
    private ChefTrades() {
    }

    @SubscribeEvent
    public static void onTrades(VillagerTradesEvent event) {
        // Every profession's trades pass through this one event, so any other type returns here
        // and its lists stay untouched.
        if (event.getType() != ModVillage.CHEF.get()) return;
        // The map is keyed by villager level, so trades.get(n) is the offer list for level n.
        Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = event.getTrades();
        // level 1: goods bought for emeralds, and one item sold for an emerald
        trades.get(1).add(new BasicItemListing(new ItemStack(Items.f_42405_, 20), new ItemStack(Items.f_42616_), 16, 2, 0.05f));
        trades.get(1).add(new BasicItemListing(new ItemStack(Items.f_42620_, 26), new ItemStack(Items.f_42616_), 16, 2, 0.05f));
        trades.get(1).add(new BasicItemListing(new ItemStack(Items.f_42616_), new ItemStack(Items.f_42406_, 6), 16, 1, 0.05f));
        // levels 2 to 4: goods bought for chef tokens, and one item sold for emeralds per level
        ItemStack token = new ItemStack(ModItems.CHEF_TOKEN.get());
        // Every token result comes from the one token stack through m_255036_, called with the
        // count that listing pays.
        trades.get(2).add(new BasicItemListing(new ItemStack(Items.f_42486_, 6), token.m_255036_(1), 12, 5, 0.05f));
        trades.get(2).add(new BasicItemListing(new ItemStack(Items.f_42582_, 6), token.m_255036_(1), 12, 5, 0.05f));
        trades.get(2).add(new BasicItemListing(new ItemStack(Items.f_42616_), new ItemStack(Items.f_42580_, 5), 16, 5, 0.05f));
        trades.get(3).add(new BasicItemListing(new ItemStack(Items.f_42687_, 4), token.m_255036_(1), 12, 10, 0.05f));
        trades.get(3).add(new BasicItemListing(new ItemStack(Items.f_42400_, 4), token.m_255036_(1), 12, 10, 0.05f));
        trades.get(3).add(new BasicItemListing(new ItemStack(Items.f_42616_, 2), new ItemStack(Items.f_42502_), 8, 10, 0.05f));
        // From level 4, each token trade pays two tokens and allows 8 uses instead of 12, and each
        // trade gives the villager 15 experience.
        trades.get(4).add(new BasicItemListing(new ItemStack(Items.f_42502_, 2), token.m_255036_(2), 8, 15, 0.05f));
        trades.get(4).add(new BasicItemListing(new ItemStack(Items.f_42699_, 4), token.m_255036_(2), 8, 15, 0.05f));
        trades.get(4).add(new BasicItemListing(new ItemStack(Items.f_42616_, 4), new ItemStack(Items.f_42677_, 4), 8, 15, 0.05f));
        // level 5: eight emeralds and six tokens buy the chef spoon
        trades.get(5).add(new BasicItemListing(
                new ItemStack(Items.f_42616_, 8), token.m_255036_(6), new ItemStack(ModItems.CHEF_SPOON.get()), 1, 30, 0.05f));
        // Like the spoon trade, this last listing allows a single use, and it pays eight tokens.
        trades.get(5).add(new BasicItemListing(new ItemStack(Items.f_42437_), token.m_255036_(8), 1, 30, 0.05f));
    }
}
