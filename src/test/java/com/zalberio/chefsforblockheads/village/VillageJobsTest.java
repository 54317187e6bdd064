/*
 * Covers five village features through one shared Host world: the compass's village search, the
 * guard that punishes breaking kitchen blocks in chef village pieces, the tether that keeps hired
 * chefs near their kitchen, damage protection for hired chefs, and the chef trades together with
 * the creative tab. Villages are built by placing structure starts made of named pool pieces with
 * chosen bounding boxes, so those boxes set which piece a block lies in. Hired chefs are made by
 * writing owner and kitchen into ChefData directly, skipping the hiring click. Checks read
 * villager brain memories, the action bar, dropped item entities and whether a chef holds
 * something in its main hand.
 */
package com.zalberio.chefsforblockheads.village;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalberio.chefsforblockheads.item.ModItems;
import com.zalberio.chefsforblockheads.item.VillageCompassItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.blay09.mods.cookingforblockheads.tile.KitchenBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.behavior.EntityTracker;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

/** Jobs 11-15 and the creative tab; each test works in its own far-apart corner of the overworld. */
class VillageJobsTest {
    static Host host;
    /**
     * The overworld every test builds in. Each test works at its own coordinates tens of thousands
     * of blocks apart.
     */
    static ServerLevel level;

    @BeforeAll
    static void load() {
        host = Host.load();
        host.startWorld();
        level = host.overworld();
    }

    /**
     * The box spans r blocks each way in x and z around at, and y 60 to 75. With r 4 at x 100000
     * it covers 99996 to 100004; the guard tests depend on which box a broken block falls in.
     */
    static StructurePiece piece(String template, BlockPos at, int r) {
        return new PoolElementStructurePiece(new StructurePoolElement(new ResourceLocation(template)),
                new BoundingBox(at.m_123341_() - r, 60, at.m_123343_() - r, at.m_123341_() + r, 75, at.m_123343_() + r));
    }

    /**
     * All given pieces share one start, so they count as parts of one village of the named
     * structure type, placed through the level's structure handling.
     */
    static void place(String structure, BlockPos origin, StructurePiece... pieces) {
        level.m_215010_().place(new StructureStart(new Structure(new ResourceLocation(structure)), origin, List.of(pieces)));
    }

    static void chefHouse(BlockPos at) {
        // A plains village whose only piece is the chef house, 9 by 9 blocks around at.
        place("village_plains", at, piece("chefsforblockheads:village/plains/chef_house", at, 4));
    }

    static Villager villager(double x, double z, String profession) {
        return host.spawnVillager(level, x, 64, z, profession, 1);
    }

    /**
     * Writes owner data straight onto a fresh chef instead of going through hiring, and names
     * every such owner "Owner". A null kitchen leaves the chef unlinked, which the tether test
     * needs.
     */
    static Villager hired(ServerPlayer owner, GlobalPos kitchen, double x, double z) {
        Villager v = villager(x, z, "chefsforblockheads:chef");
        ChefData.setOwner(v, owner.m_20148_());
        ChefData.setOwnerName(v, "Owner");
        if (kitchen != null) ChefData.setKitchen(v, kitchen);
        return v;
    }

    /** A cooking table on a 3x3 stone floor. */
    static GlobalPos kitchen(int x, int z) {
        // The stone floor at y 63 gives the eight spots around the table something to stand on.
        // The tether and protection tests expect a moved chef at the spot one block west.
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) host.setBlock(level, new BlockPos(x + dx, 63, z + dz), "minecraft:stone");
        BlockPos k = new BlockPos(x, 64, z);
        host.setBlock(level, k, "cookingforblockheads:cooking_table");
        return GlobalPos.m_122643_(level.m_46472_(), k);
    }

    static String bar(ServerPlayer p) {
        // Returns an empty string when nothing has been said, so tests can assert silence; said in
        // the other test class would throw there instead.
        return p.actionBar.isEmpty() ? "" : p.actionBar.get(p.actionBar.size() - 1).getString();
    }

    static List<ItemEntity> drops(BlockPos at) {
        // Item entities in a box one block larger each way than the block at.
        return level.m_45976_(ItemEntity.class, new AABB(at).m_82400_(1));
    }

    static BlockPos walkTarget(Villager v) {
        // The block the villager's walk-target memory points at, or null when that memory is
        // empty.
        return v.m_6274_().m_21952_(MemoryModuleType.f_26370_).map(w -> w.getTarget().currentBlockPosition()).orElse(null);
    }

    static BlockPos compassTarget(ItemStack compass) {
        return VillageCompassItem.target(compass).map(GlobalPos::m_122646_).orElse(null);
    }

    static boolean armed(Villager v) {
        // The guard tests take a filled main hand as the sign of an angry chef and an empty one as
        // calm.
        return !v.m_21205_().m_41619_();
    }

    // ---- job 11: Village Compass --------------------------------------------------------------

    @Test
    void compassRightClickReportsTheNearestVillage() {
        // The player's block is -50000, -50000, and no structure exists nearby yet.
        ServerPlayer p = host.join("Scout", -49999.5, 64, -49999.5, 0);
        ItemStack compass = new ItemStack(ModItems.VILLAGE_COMPASS.get());
        p.m_150109_().f_35974_.set(p.m_150109_().selected, compass);
        host.use(p, InteractionHand.MAIN_HAND);
        assertEquals("No village nearby.", bar(p));
        // A failed search stores no target on the compass.
        assertNull(compassTarget(compass));

        // The pillager outpost sits about 10 blocks off and is not a village, so the scan must
        // skip it for the farther plains village.
        place("pillager_outpost", new BlockPos(-49990, 64, -49990), piece("minecraft:pillager_outpost/base", new BlockPos(-49990, 64, -49990), 4));
        place("village_plains", new BlockPos(-49700, 64, -49600), piece("minecraft:village/plains/town_centers/plains_fountain_01", new BlockPos(-49700, 64, -49600), 8));
        host.use(p, InteractionHand.MAIN_HAND);
        // From the player's block the village is 300 east and 400 south, so the report reads 500
        // blocks.
        assertEquals("Village at -49700, -49600 (500 blocks away).", bar(p));
        assertEquals(GlobalPos.m_122643_(Level.OVERWORLD, new BlockPos(-49700, 64, -49600)), VillageCompassItem.target(compass).orElseThrow());

        List<Component> tooltip = new ArrayList<>();
        compass.m_41720_().m_7373_(compass, level, tooltip, TooltipFlag.NORMAL);
        assertEquals(List.of("Use to find the nearest village."), tooltip.stream().map(Component::getString).toList());
    }

    @Test
    void heldCompassRescansOnItsOwnAtMostEveryTenSeconds() {
        ServerPlayer p = host.join("Walker", 50000.5, 64, 50000.5, 0);
        BlockPos v1 = new BlockPos(50100, 64, 50000), v2 = new BlockPos(52000, 64, 50050), v3 = new BlockPos(52000, 64, 50010);
        chefHouse(v1);
        ItemStack compass = new ItemStack(ModItems.VILLAGE_COMPASS.get());
        Inventory inv = p.m_150109_();
        inv.selected = 0;
        inv.f_35974_.set(1, compass);
        // Five ticks with the compass only in the inventory leave it with no tag data at all.
        host.tick(5);
        assertNull(compass.m_41783_()); // in the inventory, not in a hand: no scan
        inv.selected = 1;
        host.tick();
        assertEquals(v1, compassTarget(compass)); // no target: scans

        p.m_6021_(52000.5, 64, 50000.5); // 1900 blocks on, no village within 64 chunks
        // The last scan ran one tick ago. 199 more ticks keep it inside the 200-tick cooldown, and
        // the 200th tick runs the next scan.
        host.tick(199);
        assertEquals(v1, compassTarget(compass)); // still cooling down
        host.tick();
        assertNull(compassTarget(compass)); // the failed scan cleared the target

        chefHouse(v2);
        inv.f_35974_.set(1, ItemStack.f_41583_);
        inv.offhand.set(0, compass);
        // Moved to the off hand. 200 ticks are enough for the cooldown to lapse and a scan to find
        // v2, 50 blocks away.
        host.tick(200);
        assertEquals(v2, compassTarget(compass)); // off hand, no target: scans

        // v3 is only 10 blocks away, nearer than v2, yet 250 ticks pass without a switch because a
        // target is held and the player has not moved.
        chefHouse(v3);
        host.tick(250);
        assertEquals(v2, compassTarget(compass)); // a target and not moved: keeps it
        p.m_6021_(52000.5, 64, 49700.5); // 300 blocks from the last scan
        // The move comes more than 200 ticks after the last scan, so one tick rescans at once. v3
        // is then about 310 blocks away, against about 350 for v2.
        host.tick();
        assertEquals(v3, compassTarget(compass));
    }

    // ---- job 12: kitchen guard ----------------------------------------------------------------

    @Test
    void wreckingAChefHouseKitchenAngersTheChefs() {
        // 5 angry seconds are 100 ticks, the span the end of this test counts off.
        host.setConfig("kitchenGuard.angrySeconds", 5);
        BlockPos k = new BlockPos(100000, 64, 100000);
        chefHouse(k);
        // Swapping in a counter gives the block a container. Five items go into it so the test can
        // show they vanish along with the block.
        host.setBlock(level, k, "cookingforblockheads:counter");
        Container box = ((KitchenBlockEntity) level.m_7702_(k)).getContainer();
        box.m_6836_(0, new ItemStack(Items.f_42406_, 5));
        Villager chef = villager(100003.5, 100000.5, "chefsforblockheads:chef");
        ServerPlayer p = host.join("Wrecker", 100000.5, 64, 100000.5, 0);

        // breakBlock reports false, yet the block is gone, emptied, and left no drops: the guard
        // removes it itself.
        assertFalse(host.breakBlock(p, k));
        assertTrue(level.m_8055_(k).m_60795_());
        assertTrue(box.m_8020_(0).m_41619_());
        assertTrue(drops(k).isEmpty());
        // The angered chef is handed an item with a drop chance of 0.
        assertSame(Items.f_42383_, chef.m_21205_().m_41720_());
        assertEquals(0f, chef.dropChance(EquipmentSlot.MAINHAND));
        assertEquals("The chefs are angry that you touched their kitchen!", bar(p));
        assertTrue(p.advancements.contains(new ResourceLocation("chefsforblockheads", "angered")));

        host.tick(); // 3 blocks away: chases
        assertSame(p, chef.m_21573_().target());
        assertSame(p, ((EntityTracker) chef.m_6274_().m_21952_(MemoryModuleType.f_26370_).map(WalkTarget::getTarget).orElseThrow()).entity());
        assertEquals(20f, p.getHealth());
        p.m_6021_(100002.0, 64, 100000.5); // 1.5 blocks: strikes once a second
        host.tick(20);
        assertEquals(16f, p.getHealth()); // Normal: 4
        level.setDifficulty(Difficulty.HARD);
        host.tick(20);
        assertEquals(10f, p.getHealth()); // Hard: 6
        level.setDifficulty(Difficulty.NORMAL);
        // Back at 3 blocks, out of striking range, so health holds at 10 while the anger runs out.
        p.m_6021_(100000.5, 64, 100000.5);
        // Ticks since the break: 1 + 20 + 20 + 59 = 100, still armed. The 101st calms the chef and
        // clears both its walk target and its attack target.
        host.tick(59); // angry for 100 ticks from the break
        assertTrue(armed(chef));
        host.tick();
        assertFalse(armed(chef));
        assertNull(walkTarget(chef));
        assertNull(chef.m_21573_().target());
        assertEquals(10f, p.getHealth());
    }

    @Test
    void guardEdgeCases() {
        BlockPos c = new BlockPos(200000, 64, 100000);
        // house is a vanilla desert house 10 blocks east of the chef stall. lonely is a chef house
        // 60 blocks south, far from every chef.
        BlockPos house = c.m_7918_(10, 0, 0), lonely = c.m_7918_(0, 0, 60);
        place("village_desert", c, piece("chefsforblockheads:village/desert/chef_stall", c, 4),
                piece("minecraft:village/desert/houses/desert_small_house_1", house, 4),
                piece("chefsforblockheads:village/desert/chef_house", lonely, 4));
        // near is 20 blocks from c, far is 30, and the farmer is 5. The 24-block reach separates
        // near from far.
        Villager near = villager(200020.5, 100000.5, "chefsforblockheads:chef");
        Villager far = villager(200030.5, 100000.5, "chefsforblockheads:chef");
        Villager farmer = villager(200005.5, 100000.5, "farmer");
        ServerPlayer p = host.join("Tester", 200005.5, 64, 100003.5, 0);

        // the usual break with drops: in another village piece, outside any village, a non-kitchen block, guard off
        host.setBlock(level, c.m_7918_(0, 0, 3), "minecraft:stone");
        // Stone inside the stall is not a kitchen block, so it breaks and drops as usual.
        assertTrue(host.breakBlock(p, c.m_7918_(0, 0, 3)));
        // house lies in a vanilla piece, and c minus 40 lies outside both boxes (the stall covers
        // x 199996 to 200004, the house 200006 to 200014). c itself is tried with the guard
        // switched off, and each of these breaks drops normally.
        for (BlockPos at : List.of(house, c.m_7918_(-40, 0, 0), c)) {
            host.setConfig("kitchenGuard.enabled", !at.equals(c));
            host.setBlock(level, at, "cookingforblockheads:counter");
            assertTrue(host.breakBlock(p, at), at.toString());
        }
        host.setConfig("kitchenGuard.enabled", true);
        // Exactly one item entity for each of the four broken blocks.
        assertEquals(List.of(1, 1, 1, 1), Stream.of(c.m_7918_(0, 0, 3), house, c.m_7918_(-40, 0, 0), c).map(at -> drops(at).size()).toList());
        assertFalse(armed(near));
        assertEquals("", bar(p));

        // a chef house with no chef within 24 blocks: removed without drops, nobody to tell
        host.setBlock(level, lonely, "cookingforblockheads:fridge");
        // The nearest chef, near, is about 63 blocks from lonely (20 in x, 60 in z), beyond 24.
        // The block is still taken without drops, but with no message and no advancement.
        assertFalse(host.breakBlock(p, lonely));
        assertTrue(level.m_8055_(lonely).m_60795_() && drops(lonely).isEmpty());
        assertEquals("", bar(p));
        assertTrue(p.advancements.isEmpty());

        // a chef stall: only chefs inside 24 blocks turn
        Runnable wreck = () -> {
            // Re-placing the table on each run lets wreck be called again in the loop below.
            host.setBlock(level, c, "cookingforblockheads:cooking_table");
            assertFalse(host.breakBlock(p, c));
            assertTrue(armed(near));
        };
        wreck.run();
        // far at 30 blocks stays calm, and so does the farmer, who is not a chef.
        assertFalse(armed(far));
        assertFalse(armed(farmer));

        // no strike through a wall
        BlockPos wall = new BlockPos(200021, 65, 100000);
        // Stone at head height between the player at 200022.0 and near at 200020.5.
        host.setBlock(level, wall, "minecraft:stone");
        p.m_6021_(200022.0, 64, 100000.5);
        // Twenty ticks with the wall in place do no damage. Without it, one 4-point strike lands
        // on Normal.
        host.tick(20);
        assertEquals(20f, p.getHealth());
        host.setBlock(level, wall, "minecraft:air");
        host.tick(20);
        assertEquals(16f, p.getHealth());

        // calm on Peaceful, beyond 48 blocks, when the target is dead or gone
        List<ServerPlayer> online = host.server().m_6846_().getPlayers();
        // Peaceful, a move to 50 blocks off (past 48), death, and leaving; each alone must calm
        // the chef.
        List<Runnable> upsets = List.of(() -> level.setDifficulty(Difficulty.PEACEFUL),
                () -> p.m_6021_(200070.5, 64, 100000.5), () -> p.setHealth(0), () -> online.remove(p));
        for (Runnable upset : upsets) {
            wreck.run();
            upset.run();
            // A single tick after each upset must be enough to empty near's hand.
            host.tick();
            assertFalse(armed(near));
            // Restores difficulty, position, health and the online list so the next wreck starts
            // from the same set-up.
            level.setDifficulty(Difficulty.NORMAL);
            p.m_6021_(200005.5, 64, 100003.5);
            p.setHealth(20);
            if (!online.contains(p)) online.add(p);
        }
    }

    // ---- job 13: tether -----------------------------------------------------------------------

    @Test
    void hiredChefIsTetheredToItsKitchen() {
        ServerPlayer owner = host.join("Owner", -100000.5, 64, 100000.5, 0);
        GlobalPos kitchen = kitchen(-100000, 100000);
        BlockPos k = kitchen.m_122646_();
        Villager chef = hired(owner, kitchen, -99984.5, 100000.5); // 15 blocks: past the pull distance
        // A memory pointing 50 blocks east of the kitchen, which the tether must clear.
        chef.m_6274_().m_21879_(MemoryModuleType.f_26359_, GlobalPos.m_122643_(Level.OVERWORLD, k.m_7918_(50, 0, 0)));
        host.tick();
        // After one tick the chef walks to the kitchen and is restricted to 6 blocks around it.
        assertEquals(k, walkTarget(chef));
        assertEquals(k, chef.restrictCenter());
        assertEquals(6, chef.restrictRadius());
        assertTrue(chef.m_6274_().m_21952_(MemoryModuleType.f_26359_).isEmpty());

        chef.m_6021_(-99959.5, 64, 100000.5); // 40 blocks: past the teleport distance
        host.tick(20);
        // Twenty ticks later the chef stands on the spot one block west of the table, on the stone
        // floor.
        assertEquals(k.m_7918_(-1, 0, 0), chef.m_20183_());
    }

    @Test
    void tetherEdgeCases() {
        ServerPlayer owner = host.join("Boss", -200000.5, 64, 100000.5, 0);
        GlobalPos kitchen = kitchen(-200000, 100000);
        Villager near = hired(owner, kitchen, -199994.5, 100000.5); // within the pull distance
        Villager trading = hired(owner, kitchen, -199960.5, 99970.5);
        // Each chef from here on is exempt for one reason: trading, angry, unhired though given a
        // kitchen, a kitchen in the Nether, or no kitchen.
        trading.setTradingPlayer(owner);
        Villager angry = hired(owner, kitchen, -199960.5, 100030.5);
        Villager unhired = villager(-200040.5, 100000.5, "chefsforblockheads:chef");
        ChefData.setKitchen(unhired, kitchen);
        Villager otherWorld = hired(owner, GlobalPos.m_122643_(Level.NETHER, kitchen.m_122646_()), -200040.5, 100010.5);
        Villager unlinked = hired(owner, null, -200040.5, 99990.5);

        // The chef house is 10 blocks from angry, which the vandal's break arms. trading stands
        // about 70 blocks away and is not angered.
        BlockPos wreck = new BlockPos(-199960, 64, 100040);
        chefHouse(wreck);
        host.setBlock(level, wreck, "cookingforblockheads:counter");
        ServerPlayer vandal = host.join("Vandal", -199960.5, 64, 100040.5, 0);
        host.breakBlock(vandal, wreck);
        assertTrue(armed(angry));

        List<Villager> left = List.of(trading, angry, unhired, otherWorld, unlinked);
        List<BlockPos> before = left.stream().map(Villager::m_20183_).toList();
        // After one tick, near, already within pull distance, gets only the radius. The exempt
        // chefs neither move nor get a restriction, which reads -1.
        host.tick();
        assertNull(walkTarget(near));
        assertEquals(6, near.restrictRadius());
        assertEquals(before, left.stream().map(Villager::m_20183_).toList());
        assertTrue(left.stream().allMatch(v -> v.restrictRadius() == -1));
        assertFalse(armed(trading));
    }

    // ---- job 14: protection -------------------------------------------------------------------

    @Test
    void hiredChefIsProtected() {
        ServerPlayer owner = host.join("Patron", 0.5, 64, -99995.5, 0);
        GlobalPos kitchen = kitchen(0, -100000);
        Villager chef = hired(owner, kitchen, 3.5, -99999.5);
        Villager free = villager(5.5, -99995.5, "chefsforblockheads:chef");

        // Mob, player and fire damage are all refused for the hired chef.
        assertFalse(host.hurt(chef, DamageTypes.MOB_ATTACK, free, 5));
        assertFalse(host.hurt(chef, DamageTypes.PLAYER_ATTACK, owner, 5));
        assertFalse(host.hurt(chef, DamageTypes.ON_FIRE, null, 1));
        // After the lightning, the hired chef keeps its full 20 health while the unhired one takes
        // 5.
        host.strikeWithLightning(chef);
        host.strikeWithLightning(free);
        assertFalse(chef.m_6060_());
        assertEquals(20f, chef.getHealth());
        assertEquals(15f, free.getHealth()); // an unhired chef is not protected
        host.tick(20);
        assertTrue(free.m_6060_());
        // Eight seconds of fire are set, yet 20 ticks later the hired chef is no longer burning.
        chef.setSecondsOnFire(8);
        host.tick(20);
        assertFalse(chef.m_6060_());

        // Below the world at y -70 with a fall distance of 130, the hurt is refused. The chef is
        // placed one block west of the kitchen at y 64 with its fall distance reset.
        chef.m_6021_(3.5, -70, -99999.5);
        chef.f_19789_ = 130;
        assertFalse(host.hurt(chef, DamageTypes.f_268724_, null, 4));
        assertEquals(new BlockPos(-1, 64, -100000), chef.m_20183_());
        assertEquals(0f, chef.f_19789_);
        assertEquals(20f, chef.getHealth());

        // GENERIC_KILL still goes through and kills the chef.
        assertTrue(host.hurt(chef, DamageTypes.GENERIC_KILL, null, 1000));
        assertFalse(chef.m_6084_());

        // With protection off, a 5-point mob attack lands. Protection is switched back on
        // afterwards so it holds for the rest of the run.
        host.setConfig("protection.protectHiredChefs", false);
        Villager bare = hired(owner, kitchen, 2.5, -99998.5);
        assertTrue(host.hurt(bare, DamageTypes.MOB_ATTACK, free, 5));
        assertEquals(15f, bare.getHealth());
        host.setConfig("protection.protectHiredChefs", true);
    }

    // ---- job 15: trades, and the creative tab -------------------------------------------------

    @Test
    void chefProfessionTrades() {
        Map<Integer, List<VillagerTrades.ItemListing>> chef = host.trades.get(ModVillage.CHEF.get());
        // Listing counts for chef levels 1 to 5.
        assertEquals(List.of(3, 3, 3, 3, 2), IntStream.rangeClosed(1, 5).mapToObj(l -> chef.get(l).size()).toList());
        // The first level-5 listing, built with null arguments, offers the spoon for 8 of f_42616_
        // plus 6 tokens.
        MerchantOffer spoon = chef.get(5).get(0).m_213663_(null, null);
        assertSame(ModItems.CHEF_SPOON.get(), spoon.result().m_41720_());
        assertEquals(List.of(Items.f_42616_, ModItems.CHEF_TOKEN.get()), List.of(spoon.costA().m_41720_(), spoon.costB().m_41720_()));
        assertEquals(List.of(8, 6), List.of(spoon.costA().m_41613_(), spoon.costB().m_41613_()));
        // Every other profession has empty trade lists at every level, and the failure message
        // names the profession.
        host.trades.forEach((profession, levels) -> {
            if (profession != ModVillage.CHEF.get()) assertTrue(levels.values().stream().allMatch(List::isEmpty), profession.f_35600_());
        });
    }

    @Test
    void creativeTabListsTheModsItems() {
        // The tab must list exactly these five items in this order.
        assertEquals(List.of(ModItems.CHEF_TOKEN.get(), ModItems.CHEF_SPOON.get(), ModItems.MASTER_COOKBOOK.get(),
                        ModItems.COOKBOOK_STAND.get(), ModItems.VILLAGE_COMPASS.get()),
                ModItems.TAB.get().displayItems().stream().map(ItemStack::m_41720_).toList());
    }
}
