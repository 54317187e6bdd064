/*
 * Checks the /chefs commands, the kitchen stock count and the tool-rack walk inside a Host world
 * loaded without Farmer's Delight. load starts the world once. The static host, level and op are
 * shared by every test, and kitchen rebuilds the same small kitchen around the origin before each
 * one. Most tests read the success and failure lines that host.command collects for a player. The
 * stock and rack tests instead call Kitchens and ToolRackScan directly on kitchens built at x 100
 * and x 200, away from the shared one.
 */
package com.zalberio.chefsforblockheads.command;

import static org.junit.jupiter.api.Assertions.*;

import com.zalberio.chefsforblockheads.kitchen.Kitchens;
import com.zalberio.chefsforblockheads.kitchen.ToolRackScan;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.blay09.mods.balm.api.container.BalmContainerProvider;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** The /chefs commands, the kitchen stock-take and the tool-rack walk; Farmer's Delight absent. */
class ChefCommandsTest {
    static final String WHEAT = "minecraft:wheat", BEEF = "minecraft:beef", SWORD = "minecraft:iron_sword";
    /**
     * The three kitchen blocks sit side by side along x at y 64. op joins at 0.5, 64, -2.5, in
     * front of TABLE, and the rotation set in kitchen points its view at the table, which plan,
     * dishes and poi need.
     */
    static final BlockPos TABLE = new BlockPos(0, 64, 0), COUNTER = new BlockPos(1, 64, 0), FRIDGE = new BlockPos(2, 64, 0);
    static Host host;
    static ServerLevel level;
    static ServerPlayer op;

    @BeforeAll
    static void load(@TempDir Path dir) throws Exception {
        // A cutting-board recipe making cookies from wheat with an iron sword: without Farmer's Delight it is not read.
        Path r = Files.createDirectories(dir.resolve("data/chefstest/recipes"));
        // The recipe is written to disk before Host.load so that the data pack holds it when the
        // world starts; the dishes test then shows it was never turned into a recipe.
        Files.writeString(r.resolve("cut.json"), "{\"type\":\"farmersdelight:cutting\",\"ingredients\":[{\"item\":\"minecraft:wheat\"}],"
                + "\"tool\":{\"item\":\"minecraft:iron_sword\"},\"result\":[{\"item\":\"minecraft:cookie\"}]}");
        host = Host.load().withDataPack(dir);
        host.startWorld();
        level = host.overworld();
        // op joins with 2 as the last argument. The guest in refusals joins with 1 and then gets
        // "Unknown or incomplete command", so the command is only offered at the higher value.
        op = host.join("Op", 0.5, 64, -2.5, 2);
    }

    /**
     * Casts whatever level.m_7702_ returns at pos, so calling this on a block that is not a
     * BalmContainerProvider throws ClassCastException; only blocks placed through set are passed.
     */
    static Container box(BlockPos pos) {
        return ((BalmContainerProvider) level.m_7702_(pos)).getContainer();
    }

    /**
     * Replaces whatever stack the slot held with n of the item, so running kitchen again resets
     * the slot's count instead of adding to it.
     */
    static void put(BlockPos pos, int slot, String item, int n) {
        box(pos).m_6836_(slot, new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(item)), n));
    }

    /**
     * Block ids are given without namespace; every one is placed as "cookingforblockheads:" plus
     * the name.
     */
    static void set(String block, BlockPos... at) {
        for (BlockPos p : at) host.setBlock(level, p, "cookingforblockheads:" + block);
    }

    /** A cooking table, a counter with 7 wheat and 3 beef, a fridge, an iron sword on the rack above; op looks at the table. */
    @BeforeEach
    void kitchen() {
        set("cooking_table", TABLE);
        set("counter", COUNTER);
        set("fridge", FRIDGE);
        set("tool_rack", COUNTER.m_7494_());
        put(COUNTER, 0, WHEAT, 7);
        put(COUNTER, 1, BEEF, 3);
        put(COUNTER.m_7494_(), 0, SWORD, 1);
        op.setRot(0, 20);
    }

    /**
     * The counter's 7 wheat make 2 bread at 3 each, with one wheat left over, and its 3 beef make
     * 3 cooked beef; wheat and beef are the 2 relevant item types.
     */
    @Test
    void dishesListsWhatTheKitchenCanCookWithAPlusAtTheCap() {
        // The iron sword is no utensil and no cookie is listed: the cutting recipe was not read.
        assertEquals(List.of("Tool racks hold 0 utensils []; kitchen holds 2 relevant item types; 2 dishes can be cooked:",
                " - minecraft:bread x2", " - minecraft:cooked_beef x3"), host.command(op, "chefs dishes").successes);
        // Four fridge stacks of 64 plus the counter's 3 come to 259 beef, which is above the 256
        // cap, so the line shows 256 with a trailing plus.
        for (int i = 0; i < 4; i++) put(FRIDGE, i, BEEF, 64);
        assertTrue(host.command(op, "chefs dishes").successes.contains(" - minecraft:cooked_beef x256+"));
    }

    @Test
    void planListsCraftsAndWhatItTakes() {
        CommandSourceStack s = host.command(op, "chefs plan minecraft:bread 2");
        // Two bread at 3 wheat each take 6 of the counter's 7 wheat; the tool rack's sword is not
        // listed.
        assertEquals(List.of("Plan for 2 x minecraft:bread:", " - minecraft:bread x2", "Takes from storage: {minecraft:wheat=6}"), s.successes);
        assertEquals(List.of(), s.failures);
    }

    @Test
    void poiShowsTheJobSiteItsClaimsAndTheVillagersNearby() {
        set("cooking_table", new BlockPos(10, 64, 10), new BlockPos(0, 64, 60));
        // Only this second table gets a ticket. The table at 0, 64, 60 lies outside the 48-block
        // range, so two chef POIs are counted and one of them is unclaimed.
        level.m_8904_().record(new BlockPos(10, 64, 10)).acquireTicket();
        host.spawnVillager(level, 3, 64, 3, "chefsforblockheads:chef", 7).m_6274_()
                .m_21879_(MemoryModuleType.f_26360_, GlobalPos.m_122643_(level.m_46472_(), TABLE));
        List<String> out = host.command(op, "chefs poi").successes;
        assertTrue(out.get(0).endsWith("cooking_table -> POI type: ResourceKey[minecraft:point_of_interest_type / chefsforblockheads:chef_station]"), out.get(0));
        assertEquals("ALL_ACQUIRABLE_JOBS accepts table: true; professions holding it: [chefsforblockheads:chef]", out.get(1));
        assertTrue(out.contains("Chef POIs within 48 blocks: 2 (1 unclaimed)"), out.toString());
        // The villager's last argument 7 shows up as xp=7, and jobSite comes from the memory set
        // to TABLE.
        assertTrue(out.get(out.size() - 1).startsWith(" villager at 3, 64, 3: profession=chefsforblockheads:chef level=1 xp=7 jobSite=0, 64, 0 "));
    }

    @Test
    void refusals() {
        // Three bread need 9 wheat, but the kitchen holds only 7.
        assertEquals(List.of("Cannot make 3 x minecraft:bread from this kitchen."), host.command(op, "chefs plan minecraft:bread 3").failures);
        // The count argument is bounded at 64, so the command parser refuses 65 before the planner
        // runs.
        assertEquals(List.of("Integer must not be more than 64, found 65"), host.command(op, "chefs plan minecraft:bread 65").failures);
        // Joined with 1 as the last argument, the guest is refused at parse time, so no success
        // line is sent even though it looks at the same kitchen.
        ServerPlayer guest = host.join("Guest", 0.5, 64, -2.5, 1);
        guest.setRot(0, 20);
        CommandSourceStack s = host.command(guest, "chefs dishes");
        assertTrue(s.successes.isEmpty() && s.failures.get(0).startsWith("Unknown or incomplete command"), s.failures.toString());
        // Pitched up by 60, op looks at no kitchen block. plan without a count and poi each fail
        // with their own message about what must be looked at.
        op.setRot(0, -60);
        assertEquals(List.of("Look at a Cooking for Blockheads kitchen block (counter, fridge, ...)."), host.command(op, "chefs plan minecraft:bread").failures);
        assertEquals(List.of("Look at the cooking table."), host.command(op, "chefs poi").failures);
    }

    @Test
    void stockCountsEveryProviderUpToTheCapAndTakesCanBePutBack() {
        BlockPos counter = new BlockPos(100, 64, 0), fridge = new BlockPos(101, 64, 0);
        set("counter", counter);
        set("fridge", fridge);
        // Wheat: 7 on the counter, 5 in the fridge and the 1 in the cook's slot 3 come to 13.
        // Beef: 5 stacks of 64 make 320, which the stock caps at 256.
        put(counter, 0, WHEAT, 7);
        put(fridge, 5, WHEAT, 5);
        for (int i = 0; i < 5; i++) put(fridge, 10 + i, BEEF, 64);
        ServerPlayer cook = host.join("Cook", 100, 64, -2, 0);
        cook.m_150109_().m_6836_(3, new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(WHEAT))));
        Kitchens.Handle h = Kitchens.at(level, counter, cook);
        Set<String> ids = Set.of(WHEAT, BEEF, "minecraft:bread");
        assertEquals(Map.of(WHEAT, 13, BEEF, 256), Kitchens.stock(h, ids));
        // A second call gives the same map, so stock only counts and takes nothing.
        assertEquals(Map.of(WHEAT, 13, BEEF, 256), Kitchens.stock(h, ids));
        // The player's inventory is the first provider.
        Kitchens.Token t = Kitchens.take(h, WHEAT);
        assertEquals(1, t.taken().m_41613_());
        assertTrue(cook.m_150109_().m_8020_(3).m_41619_());
        assertEquals(12, Kitchens.stock(h, ids).get(WHEAT));
        // No provider holds bread, so take returns null instead of a token.
        assertNull(Kitchens.take(h, "minecraft:bread"));
        t.restore();
        assertEquals(1, cook.m_150109_().m_8020_(3).m_41613_());
        // Restoring the same token again puts back one more wheat, so the count reads 13 - 1 + 1 +
        // 1 = 14.
        t.restore();
        assertEquals(14, Kitchens.stock(h, ids).get(WHEAT));
    }

    @Test
    void toolRackScanWalksKitchenPartsAndConnectors() {
        BlockPos counter = new BlockPos(200, 64, 0), fridge = new BlockPos(203, 64, 0);
        set("counter", counter);
        set("connector", counter.m_7918_(1, 0, 0), counter.m_7918_(2, 0, 0));
        set("fridge", fridge);
        // Racks: two up from the counter, one up from the fridge (reached through the connectors),
        // two up from a connector (out of reach) and one beyond a gap.
        BlockPos[] racks = {counter.m_7918_(0, 2, 0), fridge.m_7494_(), counter.m_7918_(2, 2, 0), fridge.m_7918_(2, 0, 0)};
        set("tool_rack", racks);
        String[] tools = {SWORD, "minecraft:bowl", "minecraft:bucket", "minecraft:egg"};
        for (int i = 0; i < 4; i++) put(racks[i], 1, tools[i], 1);
        // The sword rack sits above the counter and the bowl rack above the fridge, which is
        // reached through the two connectors. The bucket rack above a connector and the egg rack
        // beyond the gap are not reached.
        assertEquals(Set.of(SWORD, "minecraft:bowl"), ToolRackScan.utensilsOnRacks(level, counter));
        List<Container> storage = ToolRackScan.storage(level, counter);
        // Connectors and racks add no storage; only the counter's and the fridge's containers are
        // listed.
        assertEquals(2, storage.size());
        assertTrue(storage.contains(box(counter)) && storage.contains(box(fridge)));
    }
}
