package com.zalberio.chefsforblockheads.chef;

import com.zalberio.chefsforblockheads.Config;
import com.zalberio.chefsforblockheads.net.CookbookPayloads;
import com.zalberio.chefsforblockheads.net.ModNetwork;
import com.zalberio.chefsforblockheads.recipe.RecipeIndex;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.food.FoodProperties;
import net.minecraftforge.network.PacketDistributor;

/**
 * Answers the cookbook's questions. The same recipe index that plans orders prices the
 * materials list, so the book and the chef agree about what a dish needs.
 */
public final class CookbookService {

    private CookbookService() {}

    // Breakdown graph, rebuilt whenever the recipe index changes.
    private static RecipeIndex builtFor;
    private static RecipeBreakdown breakdown;

    /**
     * Kept in step with the index instance by identity; synchronized because menu scans off-thread
     * may call it through depthOf.
     */
    static synchronized RecipeBreakdown breakdownFor(RecipeIndex index) {
        // A new index instance rebuilds the graph even if its recipes are the same.
        if (builtFor != index) {
            breakdown = RecipeBreakdown.forNodes(index.nodes());
            builtFor = index;
        }
        return breakdown;
    }

    public static void open(ServerPlayer player) {
        RecipeIndex index = KitchenService.index(player.f_8924_);
        RecipeBreakdown rb = breakdownFor(index);
        // Only dishes that can be broken down and give nutrition are listed.
        List<ResourceLocation> dishes = new ArrayList<>();
        for (String id : index.dishes()) {
            // The same nutrition filter as the order menu, so the book never lists a dish the chef
            // would refuse.
            if (rb.craftable(id) && givesNutrition(id)) dishes.add(new ResourceLocation(id));
        }
        ModNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player), new CookbookPayloads.OpenBook(dishes));
    }

    // True if the item is food with any nutrition or saturation.
    public static boolean givesNutrition(String id) {
        FoodProperties food = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id)).m_41473_();
        return food != null && (food.m_38744_() > 0 || food.m_38745_() > 0);
    }

    /** Sends the player a dish's base ingredients, tools and required rank. */
    public static void ask(ServerPlayer player, ResourceLocation dish) {
        RecipeIndex index = KitchenService.index(player.f_8924_);
        // The id comes from the client; unknown items are ignored.
        if (!BuiltInRegistries.f_257033_.m_7804_(dish)) return;
        RecipeBreakdown.Result r = breakdownFor(index).breakdown(dish.toString());
        List<CookbookPayloads.Line> lines = new ArrayList<>();
        for (RecipeBreakdown.Base b : r.bases()) {
            List<ResourceLocation> alts = new ArrayList<>();
            b.alternatives().forEach(alt -> alts.add(new ResourceLocation(alt)));
            lines.add(new CookbookPayloads.Line(
                    new ResourceLocation(b.item()), b.count(), alts));
        }
        List<ResourceLocation> tools = new ArrayList<>();
        r.tools().forEach(tool -> tools.add(new ResourceLocation(tool)));
        // The whole tree's depth decides the rank; computed on the server so the book and
        // the order check agree.
        int need = Config.skillEnabled() ? ChefRank.indexForDepth(
                Math.max(1, r.depth()), Config.rankDepthCaps()) : -1;
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new CookbookPayloads.Breakdown(dish, r.makes(), lines, tools, need));
    }
}
