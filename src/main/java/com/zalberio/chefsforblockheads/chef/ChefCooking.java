package com.zalberio.chefsforblockheads.chef;

import com.zalberio.chefsforblockheads.ChefsForBlockheads;
import com.zalberio.chefsforblockheads.Config;
import com.zalberio.chefsforblockheads.ModCriteria;
import com.zalberio.chefsforblockheads.kitchen.Kitchens;
import com.zalberio.chefsforblockheads.kitchen.ToolRackScan;
import com.zalberio.chefsforblockheads.net.CookStatePayload;
import com.zalberio.chefsforblockheads.net.ModNetwork;
import com.zalberio.chefsforblockheads.net.OpenOrderPayload;
import com.zalberio.chefsforblockheads.planner.Plan;
import com.zalberio.chefsforblockheads.village.ChefAccess;
import com.zalberio.chefsforblockheads.village.ChefData;
import com.zalberio.chefsforblockheads.village.ChefSkill;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * The chef order flow.
 *
 * <h2>Order flow</h2>
 * Right-click opens the menu with every makeable dish planned off-thread. Picking a
 * dish re-plans server-side and starts a <b>job</b>; the chef then crafts one step per
 * {@link Config#ticksPerCraft()} ticks.
 *
 * <p>Stepping consumes from the kitchen mid-job. If it later runs dry, the job fails and
 * whatever the chef already produced is delivered or dropped.
 */
@Mod.EventBusSubscriber(modid = "chefsforblockheads")
public final class ChefCooking {

    /** Upper bound on portions per dish, both in the menu and per order. */
    public static final int MENU_CAP = 64;

    /** How far a player may stand from the chef to place an order. */
    private static final double MAX_PLAYER_DISTANCE = 10.0;
    /** How far the chef may be from the kitchen to accept an order. */
    private static final double MAX_CHEF_KITCHEN_DISTANCE = 48.0;

    /** One cook in flight, tracked server-side. */
    private static final class Job {
        final UUID chef;
        final UUID player;
        final GlobalPos kitchen;
        final List<Plan.Step> steps;
        /** The dish that was ordered. */
        final String dish;
        /** Portions ordered. */
        final int count;
        /** Items the chef has produced but not yet delivered. */
        final Map<String, Integer> pending = new LinkedHashMap<>();
        /** Pyramid depth of the dish, measured once at order time. */
        int depth = 1;
        /** Index of the next step to run. */
        int next;
        /** Game time at which the next step runs. */
        long due;

        Job(UUID chef, UUID player, GlobalPos kitchen, List<Plan.Step> steps, String dish, int count, long due) {
            this.chef = chef;
            this.player = player;
            this.kitchen = kitchen;
            this.steps = steps;
            this.dish = dish;
            this.count = count;
            this.due = due;
        }
    }

    // Active jobs keyed by chef UUID; a job whose chef is gone is ended by the tick loop.
    private static final Map<UUID, Job> JOBS = new HashMap<>();

    private ChefCooking() {}

    /**
     * Scans the chef's kitchen off-thread and sends the player the order menu.
     */
    public static void openMenu(ServerPlayer player, Villager chef) {
        // Chefs without a kitchen, or whose kitchen sits in another dimension from the player, get
        // no menu and no message.
        Optional<GlobalPos> kitchen = ChefData.kitchen(chef);
        if (kitchen.isEmpty() || !(player.m_9236_() instanceof ServerLevel level)
                || kitchen.get().m_122640_() != level.m_46472_()) {
            return;
        }
        if (JOBS.containsKey(chef.m_20148_())) {
            // Busy chefs don't re-plan mid-cook. The GUI doesn't open.
            player.m_5661_(Component.m_237115_("message.chefsforblockheads.busy"), true);
            return;
        }
        // Only one scan per chef at a time.
        if (!SCANNING.add(chef.m_20148_())) return;
        KitchenService.Snapshot snap = KitchenService.snapshot(
                level, kitchen.get().m_122646_(), player);
        // Stock and racks are copied before going off-thread, so the planner never reads maps the
        // main thread might touch.
        Map<String, Integer> stock = new HashMap<>(snap.stock());
        Set<String> racks = new HashSet<>(snap.racks());
        player.m_5661_(Component.m_237115_("message.chefsforblockheads.checking"), true);

        MinecraftServer server = level.m_7654_();
        UUID chefId = chef.m_20148_();
        // Captured for the async continuation — the player and chef may be gone by then.
        int chefEntityId = chef.m_19879_();
        UUID playerId = player.m_20148_();
        // Skill state and rank numbers are read here on the main thread, because the pool thread
        // must not read config or chef data.
        boolean skill = Config.skillEnabled();
        // Keep the stored owner name current whenever the owner opens the menu.
        if (ChefData.owner(chef).map(player.m_20148_()::equals).orElse(false)
                && !player.m_7755_().getString().equals(ChefData.ownerName(chef))) {
            ChefData.setOwnerName(chef, player.m_7755_().getString());
            ChefSkill.refreshName(chef);
        }
        int[] caps = Config.rankDepthCaps();
        // Rank info goes with the open packet so the client can mark locked dishes.
        int rank = skill ? ChefSkill.rankIndex(chef) : -1;
        int xp = ChefData.skillXp(chef);
        int nextXp = skill ? ChefSkill.nextThreshold(chef) : -1;
        // Everything used inside this lambda was captured above; the Villager and ServerPlayer
        // objects are never touched off-thread.
        SCAN_POOL.execute(() -> {
            List<OpenOrderPayload.Dish> dishes = new ArrayList<>();
            try {
                snap.planner().makeable(stock, racks, MENU_CAP).forEach((id, max) -> {
                    // Only indexed dishes that give nutrition are menu items.
                    if (!snap.index().dishes().contains(id) || !CookbookService.givesNutrition(id)) return;
                    int need = skill ? ChefRank.indexForDepth(
                            KitchenService.depthOf(server, id), caps) : 0;
                    dishes.add(new OpenOrderPayload.Dish(new ResourceLocation(id), max, need));
                });
            } catch (RuntimeException e) {
                // A failed scan sends an empty menu instead of crashing the server.
                ChefsForBlockheads.LOGGER.error("Kitchen scan failed", e);
            }
            // The reply goes back through the server queue so the scanning set and the player
            // lookup stay on the main thread.
            server.execute(() -> {
                SCANNING.remove(chefId);
                ServerPlayer p = server.m_6846_().m_11259_(playerId);
                // A player who logged off during the scan gets nothing, but the chef is still
                // released for the next scan.
                if (p != null) {
                    ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p),
                            new OpenOrderPayload(chefEntityId, dishes, rank, xp, nextXp));
                }
            });
        });
    }

    /** Chefs whose scan hasn't landed — a second right-click can't stack scans. Main-thread only. */
    private static final Set<UUID> SCANNING = new HashSet<>();
    /** Kitchen scans run off the main thread. Daemon threads don't keep the JVM alive. */
    private static final ExecutorService SCAN_POOL = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "chefs-kitchen-scan");
        t.setDaemon(true);
        return t;
    });

    /** Plans the order and, if it fits the kitchen, starts the cook job. */
    public static void order(ServerPlayer player, int chefId, ResourceLocation dish, int count) {
        // Every field here comes from a client packet, so the chef id, the chef flag and the
        // 1..MENU_CAP count are all checked again.
        if (!(player.m_9236_() instanceof ServerLevel level)
                || !(level.m_6815_(chefId) instanceof Villager chef)
                || !ChefData.isChef(chef) || count < 1 || count > MENU_CAP) {
            return;
        }
        if (!ChefAccess.canUse(player, chef)
                || player.m_20270_(chef) > MAX_PLAYER_DISTANCE) return;
        Optional<GlobalPos> kitchen = ChefData.kitchen(chef);
        if (kitchen.isEmpty() || kitchen.get().m_122640_() != level.m_46472_()
                || chef.m_20183_().m_123331_(kitchen.get().m_122646_()) > MAX_CHEF_KITCHEN_DISTANCE * MAX_CHEF_KITCHEN_DISTANCE) {
            player.m_5661_(Component.m_237115_("message.chefsforblockheads.not_at_kitchen"), true);
            return;
        }
        // This is checked again after the menu because another player may have ordered from the
        // same chef while the menu was open.
        if (JOBS.containsKey(chef.m_20148_())) {
            player.m_5661_(Component.m_237115_("message.chefsforblockheads.busy"), true);
            return;
        }

        KitchenService.Snapshot snap = KitchenService.snapshot(
                level, kitchen.get().m_122646_(), player);
        // The plan is made against live stock, not the menu's snapshot, so an order whose
        // ingredients are gone since then is refused.
        Optional<Plan> plan = snap.planner().plan(snap.stock(), snap.racks(),
                dish.toString(), count);
        if (plan.isEmpty() || !snap.index().dishes().contains(dish.toString())
                // Re-checked here: the packet may not come from the real client.
                || !CookbookService.givesNutrition(dish.toString())) {
            player.m_5661_(Component.m_237115_("message.chefsforblockheads.cannot_make"), true);
            return;
        }
        int depth = KitchenService.depthOf(level.m_7654_(), dish.toString());
        // Server-side rank gate: the chef must be qualified for the dish's depth.
        if (Config.skillEnabled()) {
            int needed = ChefRank.indexForDepth(depth, Config.rankDepthCaps());
            if (needed > ChefSkill.rankIndex(chef)) {
                player.m_5661_(Component.m_237110_(
                        "message.chefsforblockheads.rank_too_low",
                        chef.m_5446_(), ChefRank.byIndex(needed).displayName()), true);
                return;
            }
        }

        Job job = new Job(chef.m_20148_(), player.m_20148_(), kitchen.get(),
                new ArrayList<>(plan.get().steps()), dish.toString(), count,
                level.m_46467_() + 10); // half a second before the first step
        job.depth = depth;
        JOBS.put(chef.m_20148_(), job);

        player.m_5661_(Component.m_237110_(
                "message.chefsforblockheads.cooking", count, nameOf(dish.toString())), true);
        sync(chef, job, true);
    }

    // ---- the cook loop ------------------------------------------------------------------

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        KitchenService.warmUp(event.getServer());
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (JOBS.isEmpty()) {
            return;
        }
        Iterator<Job> it = JOBS.values().iterator();
        while (it.hasNext()) {
            Job job = it.next();
            // The player is looked up every tick; a null player ends the job below, and its items
            // are still placed or dropped.
            ServerLevel level = event.getServer().m_129880_(job.kitchen.m_122640_());
            ServerPlayer player = event.getServer().m_6846_().m_11259_(job.player);
            // An unloaded kitchen dimension pauses the job rather than ending it.
            if (level == null || level.m_46467_() < job.due) {
                continue;
            }
            if (!(level.m_8791_(job.chef) instanceof Villager chef) || !chef.m_6084_()) {
                finish(level, null, player, job, false); // chef gone: materialize what's in hand, then stop
                // Removing through the iterator is the only way to drop a job safely during this
                // loop.
                it.remove();
                continue;
            }
            if (player == null || !stepOnce(level, chef, player, job)) {
                finish(level, chef, player, job, false); // ran dry, or player left: cleanup drops the pending items
                it.remove();
                continue;
            }
            job.due = level.m_46467_() + Config.ticksPerCraft();
            // The progress sync is skipped after the last step, because finish() sends the final
            // inactive state instead.
            if (job.next < job.steps.size()) {
                sync(chef, job, true);
            }
            if (job.next >= job.steps.size()) {
                finish(level, chef, player, job, true);
                it.remove();
            }
        }
    }

    /** One craft worth of work. Returns false when the recipe can no longer be fed. */
    private static boolean stepOnce(ServerLevel level, Villager chef, ServerPlayer player, Job job) {
        Plan.Step step = job.steps.get(job.next);

        // If any ingredient is missing, everything taken so far is put back.
        List<Kitchens.Token> tokens = new ArrayList<>();
        List<String> fromPending = new ArrayList<>(); // undo record, in case the taking fails
        boolean ok = true;
        // The kitchen handle is looked up again each step, so blocks changed mid-cook are seen at
        // once.
        Kitchens.Handle kitchen = Kitchens.at(level, job.kitchen.m_122646_(), player);
        for (String id : step.consumed()) {
            // The chef's own hands first: a step can eat the previous step's output.
            if (job.pending.getOrDefault(id, 0) > 0) {
                job.pending.merge(id, -1, Integer::sum);
                fromPending.add(id);
                continue;
            }
            Kitchens.Token token = Kitchens.take(kitchen, id);
            if (token == null) {
                ok = false;
                break;
            }
            tokens.add(token);
        }
        if (!ok) {
            // Rollback keeps the step all-or-nothing: on failure no kitchen item or pending item
            // is lost.
            tokens.forEach(Kitchens.Token::restore);
            fromPending.forEach(id -> job.pending.merge(id, 1, Integer::sum));
            return false;
        }
        // Commit. Ingredients are gone; the output now exists only in the chef's pending bin.
        job.pending.merge(step.recipe().output(), step.recipe().outputCount(), Integer::sum);

        // Whatever the recipe leaves behind goes to the pending bin too.
        step.recipe().returns().forEach((id, n) -> job.pending.merge(id, n, Integer::sum));

        job.next++;
        chef.m_6674_(InteractionHand.MAIN_HAND);
        chef.m_5496_(SoundEvents.f_12564_, 0.8f, 1.0f);
        level.m_8767_(ParticleTypes.f_123762_, chef.m_20185_(), chef.m_20188_(),
                chef.m_20189_(), 4, 0.25, 0.1, 0.25, 0.01);
        return true;
    }

    /** Pushes live job state to everyone tracking the chef. */
    private static void sync(Villager chef, Job job, boolean active) {
        int total = job.steps.size();
        // Expected length of the whole cook: the initial delay plus one craft interval per
        // remaining step.
        int totalTicks = 10 + Math.max(0, total - 1) * Config.ticksPerCraft();
        ModNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> chef),
                new CookStatePayload(
                        chef.m_19879_(), new ResourceLocation(job.dish), job.count,
                        job.next, total, job.due, Config.ticksPerCraft(), totalTicks, active));
    }

    /** Ends the cook: outputs to the chef's output spots, the rest into storage, the receipt in chat. */
    private static void finish(ServerLevel level, Villager chef, ServerPlayer player,
                               Job job, boolean success) {
        // Tell watchers the cook is over.
        if (chef != null) {
            sync(chef, job, false);
        }
        // For a failed job, pending holds the ingredients already made or taken back, so nothing
        // taken from the kitchen disappears.
        List<Container> storage = ToolRackScan.storage(level, job.kitchen.m_122646_());
        // When the chef is gone, leftovers drop at the kitchen position instead of the chef's
        // position.
        BlockPos spill = chef != null ? chef.m_20183_() : job.kitchen.m_122646_();
        for (Map.Entry<String, Integer> e : job.pending.entrySet()) {
            // An entry can be zero after a step used up an earlier output; such entries are
            // skipped.
            if (e.getValue() <= 0) continue;
            Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(e.getKey()));
            int left = e.getValue();
            while (left > 0) {
                // The count is split into stacks no larger than the item's max stack size, e.g. 70
                // becomes 64 and then 6.
                ItemStack stack = new ItemStack(item, Math.min(left, item.m_41459_()));
                // The count is taken off before delivery, so items that don't fit are dropped
                // rather than retried.
                left -= stack.m_41613_();
                // The chef's output spots first.
                stack = chef != null ? OutputSpots.deliver(level, chef, stack) : stack;
                // Whatever didn't fit goes into kitchen storage.
                stack = insert(storage, stack);
                if (!stack.m_41619_()) {
                    level.m_7967_(new ItemEntity(level,
                            spill.m_123341_() + 0.5, spill.m_123342_() + 0.5, spill.m_123343_() + 0.5, stack));
                }
            }
        }
        if (chef != null && success) {
            chef.m_5496_(SoundEvents.f_12504_, 1.0f, 1.0f);
            level.m_8767_(ParticleTypes.f_123748_,
                    chef.m_20185_(), chef.m_20188_(), chef.m_20189_(), 8, 0.4, 0.4, 0.4, 0.0);
        }
        // Skill XP is settled for finished and failed jobs alike.
        if (chef != null) {
            // The steps done so far and the total are passed on, so a failed job can still earn
            // part of the XP.
            ChefSkill.orderDone(level, chef, player, job.dish, job.depth,
                    job.count, job.next, job.steps.size(), success, nameOf(job.dish));
        }
        if (player != null && success) {
            ModCriteria.dishCooked(player, job.dish);
        }
        if (player != null) {
            player.m_5661_(success
                    ? Component.m_237110_("message.chefsforblockheads.cook_done",
                            job.count, nameOf(job.dish))
                    : Component.m_237115_("message.chefsforblockheads.cook_failed"), true);
        }
    }

    /** Tops up matching stacks first, then fills empty slots; returns what didn't fit. */
    private static ItemStack insert(List<Container> containers, ItemStack stack) {
        // The argument is copied and never changed; the caller gets back whatever is left over.
        ItemStack rest = stack.m_41777_();
        for (Container c : containers) {
            for (int i = 0; i < c.m_6643_() && !rest.m_41619_(); i++) {
                ItemStack in = c.m_8020_(i);
                if (!in.m_41619_() && ItemStack.m_150942_(in, rest) && c.m_7013_(i, rest)) {
                    // Room is limited by both the container's slot limit and the item's own max
                    // stack size.
                    int room = Math.min(c.m_6893_(), in.m_41741_()) - in.m_41613_();
                    int move = Math.min(room, rest.m_41613_());
                    if (move > 0) {
                        in.m_41769_(move);
                        rest.m_41774_(move);
                        c.m_6596_();
                    }
                }
            }
            // Empty slots are filled only after every matching stack is topped up, so items merge
            // before new slots are used.
            for (int i = 0; i < c.m_6643_() && !rest.m_41619_(); i++) {
                if (c.m_8020_(i).m_41619_() && c.m_7013_(i, rest)) {
                    int move = Math.min(rest.m_41613_(), Math.min(c.m_6893_(), rest.m_41741_()));
                    c.m_6836_(i, rest.m_41620_(move));
                    c.m_6596_();
                }
            }
            if (rest.m_41619_()) {
                break;
            }
        }
        return rest;
    }

    private static Component nameOf(String id) {
        return BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id)).m_41466_();
    }
}
