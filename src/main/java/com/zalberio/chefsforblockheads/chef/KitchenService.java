package com.zalberio.chefsforblockheads.chef;

import com.zalberio.chefsforblockheads.ChefsForBlockheads;
import com.zalberio.chefsforblockheads.kitchen.Kitchens;
import com.zalberio.chefsforblockheads.kitchen.ToolRackScan;
import com.zalberio.chefsforblockheads.planner.Planner;
import com.zalberio.chefsforblockheads.planner.RecipeNode;
import com.zalberio.chefsforblockheads.recipe.RecipeIndex;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeManager;

/**
 * Turns everything the planner needs into plain data.
 *
 * <p>The recipe index is cached per recipe manager and shared by every kitchen; each
 * snapshot brings the level it was taken in, so kitchens in several dimensions can be
 * scanned against the same index.
 */
public final class KitchenService {

    /** Maximum recipe depth the planner searches. */
    public static final int PLAN_DEPTH = 6;

    /**
     * The cache is matched to the manager by identity; a reload makes a new manager and so a new
     * index, planner and tool set.
     */
    private static Cached cache;
    private static RecipeIndex depthsFor; // the graph the cached depths were measured against
    private record Cached(
            RecipeManager manager, RecipeIndex index, Planner planner, Set<String> toolOnly) {}

    /**
     * What a kitchen scan hands back: the kitchen, the recipe data to plan against, its
     * stock and the utensils on its racks.
     */
    public record Snapshot(Kitchens.Handle kitchen, RecipeIndex index, Planner planner,
            Map<String, Integer> stock, Set<String> racks) {}

    private KitchenService() {}

    /** Cached until the server's recipe manager changes. */
    private static Cached recipes(MinecraftServer server) {
        RecipeManager manager = server.m_129894_();
        // This is not synchronized, but it is reached only through main-thread calls.
        if (cache == null || cache.manager != manager) {
            RecipeIndex index = RecipeIndex.build(manager, server.m_206579_(),
                    RecipeIndex.DEFAULT_TYPES, 2);
            Set<String> asTools = new HashSet<>();
            Set<String> asInputs = new HashSet<>();
            for (RecipeNode n : index.nodes()) {
                n.tools().forEach(asTools::addAll);
                n.inputs().forEach(asInputs::addAll);
            }
            // Tool-only items: used as tools somewhere, never consumed as an input.
            asTools.removeAll(asInputs);
            cache = new Cached(manager, index, new Planner(index.nodes(), PLAN_DEPTH), asTools);
        }
        return cache;
    }

    /** The recipe index for the server's current recipes. */
    public static RecipeIndex index(MinecraftServer server) {
        return recipes(server).index();
    }

    // Dish depths, cached per recipe index.
    private static final Map<String, Integer> DEPTHS = new HashMap<>();

    /** How far below its raw ingredients a dish sits — the rank it demands. */
    public static synchronized int depthOf(MinecraftServer server, String dish) {
        RecipeIndex index = index(server);
        if (depthsFor != index) {
            DEPTHS.clear();
            depthsFor = index;
        }
        return DEPTHS.computeIfAbsent(dish,
                d -> Math.max(1, CookbookService.breakdownFor(index).breakdown(d).depth()));
    }

    /**
     * Builds the index at server start so the first menu doesn't pay for it.
     */
    public static void warmUp(MinecraftServer server) {
        try {
            recipes(server);
        } catch (RuntimeException e) {
            // Best-effort: the index is built again lazily on first use.
            ChefsForBlockheads.LOGGER.error("Chefs for Blockheads could not index recipes at startup", e);
        }
    }

    /**
     * Stock and rack utensils of the kitchen at the given position, plus the recipe data
     * to plan against.
     */
    public static Snapshot snapshot(ServerLevel level, BlockPos kitchenPos, ServerPlayer player) {
        Cached c = recipes(level.m_7654_());
        Kitchens.Handle kitchen = Kitchens.at(level, kitchenPos, player);
        // Only items that some recipe uses are counted, which keeps unrelated storage out of the
        // planner.
        Map<String, Integer> stock = new HashMap<>(Kitchens.stock(kitchen, c.index().inputUniverse()));
        // Tool-only items count as rack utensils, not stock.
        stock.keySet().removeAll(c.toolOnly());
        Set<String> racks = new HashSet<>(ToolRackScan.utensilsOnRacks(level, kitchenPos));
        // Rack items that no recipe uses as a tool are dropped, so the planner sees only utensils
        // that matter.
        racks.retainAll(c.toolOnly());
        return new Snapshot(kitchen, c.index(), c.planner(), stock, racks);
    }
}
