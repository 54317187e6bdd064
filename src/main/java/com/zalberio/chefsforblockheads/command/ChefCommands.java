/*
 * Registers a "chefs" command tree with three read-only subcommands, each answering with chat
 * lines sent to the command source. The dishes and plan subcommands share one setup step in
 * context(). It takes the block the player looks at, rebuilds a recipe index, reads the kitchen's
 * stock and separates utensils from ingredients, then hands everything to a Planner. The poi
 * subcommand skips that setup and reports on the looked-at block's point-of-interest type,
 * villager paths to it, nearby chef station counts and the memories of nearby villagers. Each
 * handler returns a count as the command result, or 0 on failure. Exceptions are caught, sent to
 * the sender and logged.
 */
package com.zalberio.chefsforblockheads.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.zalberio.chefsforblockheads.ChefsForBlockheads;
import com.zalberio.chefsforblockheads.kitchen.Kitchens;
import com.zalberio.chefsforblockheads.kitchen.ToolRackScan;
import com.zalberio.chefsforblockheads.planner.Plan;
import com.zalberio.chefsforblockheads.planner.Planner;
import com.zalberio.chefsforblockheads.planner.RecipeNode;
import com.zalberio.chefsforblockheads.recipe.RecipeIndex;
import com.zalberio.chefsforblockheads.village.ModVillage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Read-only diagnostics: show the current kitchen and what it can make. Op level 2+. */
@Mod.EventBusSubscriber(modid = "chefsforblockheads")
public final class ChefCommands {
    private ChefCommands() {}

    /**
     * Search depth handed to every Planner built in context().
     */
    private static final int DEPTH = 6;
    /**
     * Upper bound of the optional count argument; the parser rejects anything outside 1..64 before
     * plan() runs.
     */
    private static final int COUNT_CAP = 64;
    /**
     * Cap passed to makeable(); a dish whose count reaches it is printed with a trailing "+", so a
     * result of 256 shows as "x256+".
     */
    private static final int DISH_CAP = 256;

    /**
     * Builds /chefs dishes, /chefs poi and /chefs plan <item> [count]. Leaving out count plans for
     * exactly 1. The item id reaches plan() as its namespace:path string, which is the form the
     * planner is looked up with.
     */
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        dispatcher.register(Commands.m_82127_("chefs")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("dishes").executes(cmd -> dishes(cmd.getSource())))
                .then(Commands.m_82127_("poi").executes(cmd -> poi(cmd.getSource())))
                .then(Commands.m_82127_("plan")
                        .then(Commands.m_82129_("item", ResourceLocationArgument.m_106984_())
                                .executes(cmd -> plan(cmd.getSource(),
                                        ResourceLocationArgument.m_107011_(cmd, "item").toString(), 1))
                                .then(Commands.m_82129_("count", IntegerArgumentType.integer(1, COUNT_CAP))
                                        .executes(cmd -> plan(cmd.getSource(),
                                                ResourceLocationArgument.m_107011_(cmd, "item").toString(),
                                                IntegerArgumentType.getInteger(cmd, "count")))))));
    }

    /** Shared setup: resolve the kitchen the player looks at, the recipe index, stock + carried tools. */
    private record Ctx(Planner planner, RecipeIndex index, Map<String, Integer> stock, Set<String> chefTools) {}

    /**
     * Returns null after telling the sender why whenever no block is hit or any step throws, so
     * every caller must check for null before using the result.
     */
    private static Ctx context(CommandSourceStack src) {
        try {
            ServerPlayer player = src.m_81375_();
            HitResult hit = player.m_19907_(6.0, 0f, false);
            // Any hit type other than a block, such as a miss, stops here with a hint instead of
            // guessing a kitchen.
            if (hit.m_6662_() != HitResult.Type.BLOCK) {
                src.m_81352_(Component.m_237113_("Look at a Cooking for Blockheads kitchen block (counter, fridge, ...)."));
                return null;
            }
            BlockPos pos = ((BlockHitResult) hit).m_82425_();
            Kitchens.Handle kitchen = Kitchens.at(player.m_9236_(), pos, player);
            // The index is rebuilt on every call, so each command sees the server's current
            // recipes rather than a cached set.
            RecipeIndex index = RecipeIndex.build(src.m_81377_().m_129894_(),
                    src.m_5894_(), RecipeIndex.DEFAULT_TYPES, 2);
            Map<String, Integer> stock = Kitchens.stock(kitchen, index.inputUniverse());
            // Utensils are items the recipes use only as tools, never as inputs. They are taken from
            // the tool racks near the looked-at block, not counted from storage.
            Set<String> asTools = new HashSet<>();
            // tools() and inputs() hold groups of items, and addAll flattens every group into one
            // set.
            Set<String> asInputs = new HashSet<>();
            for (RecipeNode n : index.nodes()) {
                n.tools().forEach(asTools::addAll);
                n.inputs().forEach(asInputs::addAll);
            }
            // An item that is a tool in one recipe but an input in another stays in asInputs. It
            // is removed from asTools here, so it is counted from storage like any ingredient.
            asTools.removeAll(asInputs);
            // Removing through keySet drops those entries from the stock map itself, so a utensil
            // lying in a fridge never counts as available.
            stock.keySet().removeAll(asTools);
            Set<String> racks = ToolRackScan.utensilsOnRacks(player.m_9236_(), pos);
            // Only pure utensils found on racks survive; any other rack contents are ignored, so
            // an item used as an input can only come from storage.
            racks.retainAll(asTools);
            return new Ctx(new Planner(index.nodes(), DEPTH), index, stock, racks);
        } catch (Exception e) {
            src.m_81352_(Component.m_237113_("Chefs: " + e));
            ChefsForBlockheads.LOGGER.error("chefs command failed", e);
            return null;
        }
    }

    private static int dishes(CommandSourceStack src) {
        Ctx ctx = context(src);
        if (ctx == null) return 0;
        // The planner returns item-to-count pairs for everything it can produce, intermediates
        // included, with counts capped at DISH_CAP.
        Map<String, Integer> made = ctx.planner().makeable(ctx.stock(), ctx.chefTools(), DISH_CAP);
        // Show only the dishes the cookbooks know, not every raw ingredient the recipes use.
        made.keySet().removeIf(i -> !ctx.index().dishes().contains(i));
        src.m_288197_(() -> Component.m_237113_("Tool racks hold " + ctx.chefTools().size()
                + " utensils " + ctx.chefTools() + "; kitchen holds " + ctx.stock().size()
                + " relevant item types; " + made.size() + " dishes can be cooked:"), false);
        made.forEach((item, n) -> src.m_288197_(
                () -> Component.m_237113_(" - " + item + " x" + n + (n >= DISH_CAP ? "+" : "")), false));
        // The command result is the number of dishes listed after filtering, so 0 means nothing
        // the cookbooks know can be made.
        return made.size();
    }

    private static int plan(CommandSourceStack src, String item, int count) {
        Ctx ctx = context(src);
        if (ctx == null) return 0;
        // An empty result means the stock and rack tools cannot cover count of the item within the
        // planner's depth.
        Optional<Plan> plan = ctx.planner().plan(ctx.stock(), ctx.chefTools(), item, count);
        if (plan.isEmpty()) {
            src.m_81352_(Component.m_237113_("Cannot make " + count + " x " + item + " from this kitchen."));
            return 0;
        }
        Plan p = plan.get();
        src.m_288197_(() -> Component.m_237113_("Plan for " + count + " x " + item + ":"), false);
        // Each summary entry is one recipe and how many times the plan uses it.
        p.summary().forEach((rec, n) -> src.m_288197_(
                () -> Component.m_237113_(" - " + rec + " x" + n), false));
        src.m_288197_(() -> Component.m_237113_("Takes from storage: " + p.fromStorage()), false);
        // Returns the number of plan steps, not the number of items made.
        return p.steps().size();
    }

    /** Why chefs go - or don't go - to a block: what the server's POI registry says about it. */
    private static int poi(CommandSourceStack src) {
        // All diagnostics share one try, so a failure partway still prints the lines already sent,
        // followed by the error.
        try {
            ServerPlayer player = src.m_81375_();
            HitResult hit = player.m_19907_(6.0, 0f, false);
            if (hit.m_6662_() != HitResult.Type.BLOCK) {
                src.m_81352_(Component.m_237113_("Look at the cooking table."));
                return 0;
            }
            BlockPos pos = ((BlockHitResult) hit).m_82425_();
            ServerLevel level = player.m_284548_();
            BlockState state = level.m_8055_(pos);
            // An empty result means the block state belongs to no POI type, and the profession
            // checks below are skipped.
            Optional<Holder<PoiType>> poiHolder = PoiTypes.m_218075_(state);
            src.m_288197_(() -> Component.m_237113_("Block: " + state.m_60734_()
                    + " -> POI type: " + poiHolder.map(h -> String.valueOf(h.m_203543_().orElse(null))).orElse("none")), false);
            if (poiHolder.isPresent()) {
                Holder<PoiType> h = poiHolder.get();
                // Tests the static predicate reported as ALL_ACQUIRABLE_JOBS, then every
                // registered profession's own predicate, against the same holder. The sender sees
                // both whether any job accepts the block and which professions claim it.
                boolean anyAcquirable = VillagerProfession.f_219627_.test(h);
                List<String> holders = new ArrayList<>();
                for (VillagerProfession p : BuiltInRegistries.f_256735_) {
                    if (p.f_219628_().test(h)) holders.add(String.valueOf(BuiltInRegistries.f_256735_.m_7981_(p)));
                }
                src.m_288197_(() -> Component.m_237113_("ALL_ACQUIRABLE_JOBS accepts table: " + anyAcquirable
                        + "; professions holding it: " + holders), false);
            }
            // For each villager in the 16.0 box around the block, its navigation is asked for a
            // path to this one position with accuracy 1. A null path prints NO PATH, and otherwise
            // reachability and node count are printed.
            for (Villager nearby : level.m_45976_(Villager.class, new AABB(pos).m_82400_(16.0))) {
                Path path = nearby.m_21573_()
                        .m_26548_(Set.of(pos), 1);
                src.m_288197_(() -> Component.m_237113_(" path from villager " + nearby.m_20183_().m_123344_()
                        + " to table: " + (path == null ? "NO PATH" : "canReach=" + path.m_77403_()
                        + " nodes=" + path.m_77398_())), false);
            }
            // The two scans cover the same 48-block radius but filter occupancy differently. With
            // 3 stations of which 1 is free, the line reads "3 (1 unclaimed)".
            long chefPois = level.m_8904_().m_27181_(
                    type -> type.m_203565_(ModVillage.CHEF_STATION_KEY), pos, 48, PoiManager.Occupancy.ANY).count();
            long free = level.m_8904_().m_27181_(
                    type -> type.m_203565_(ModVillage.CHEF_STATION_KEY), pos, 48, PoiManager.Occupancy.HAS_SPACE).count();
            src.m_288197_(() -> Component.m_237113_("Chef POIs within 48 blocks: " + chefPois + " (" + free + " unclaimed)"), false);
            // Who is (or could be) working this table.
            List<Villager> villagers = level.m_45976_(Villager.class, new AABB(pos).m_82400_(32.0));
            for (Villager v : villagers) {
                VillagerData data = v.m_7141_();
                Optional<GlobalPos> brainJob = v.m_6274_()
                        .m_21952_(MemoryModuleType.f_26360_);
                src.m_288197_(() -> Component.m_237113_(" villager at " + v.m_20183_().m_123344_()
                        + ": profession=" + BuiltInRegistries.f_256735_.m_7981_(data.m_35571_())
                        + " level=" + data.m_35576_() + " xp=" + v.m_7809_()
                        + " jobSite=" + brainJob.map(g -> g.m_122646_().m_123344_()).orElse("none")
                        + " potentialJob=" + v.m_6274_().m_21952_(MemoryModuleType.f_26361_)
                        .map(g -> g.m_122646_().m_123344_()).orElse("none")
                        + " home=" + v.m_6274_().m_21952_(MemoryModuleType.f_26359_)
                        .map(g -> g.m_122646_().m_123344_()).orElse("none")
                        + " activities=" + v.m_6274_().m_147340_()
                        + " noAI=" + v.m_21525_() + " baby=" + v.m_6162_()), false);
            }
            // The command result is the number of villagers listed.
            return villagers.size();
        } catch (Exception e) {
            src.m_81352_(Component.m_237113_("Chefs: " + e));
            ChefsForBlockheads.LOGGER.error("chefs poi failed", e);
            return 0;
        }
    }
}
