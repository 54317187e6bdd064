/*
 * Drives a chef villager's click handling end to end inside one Host world: hiring with the
 * cookbook and tokens, saving kitchens and output chests on the spoon, linking, capturing and
 * releasing chefs, and reaching the order menu. The world, the operator steve and the plain player
 * bob are made once in load and shared by every test. Most tests join their own player at their
 * own x, so chefs and blocks from other tests stay out of reach. The helpers build on each other:
 * hired pays the fixed cost from slots 8 and 20, and linked calls hired, then saves a cooking
 * table with the spoon and links it. Results are read from the latest action-bar line through
 * said, so each check must come right after the action that produced it.
 */
package com.zalberio.chefsforblockheads.village;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalberio.chefsforblockheads.client.ChefOrderScreen;
import com.zalberio.chefsforblockheads.net.OpenOrderPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

class ChefInteractionsTest {
    /**
     * Registry ids of the three mod items the tests hand out; hold turns each id into a stack
     * through the item registry.
     */
    static final String BOOK = "chefsforblockheads:master_chefs_cookbook", TOKEN = "chefsforblockheads:chef_token",
            SPOON = "chefsforblockheads:chef_spoon";
    static Host host;
    static ServerLevel world;
    /**
     * Shared by all tests. steve joins with the last argument 2 and bob with 0, so steve is the
     * one operator checks can pass for, and bob plays the non-owner in refusal checks.
     */
    static ServerPlayer steve, bob;

    @BeforeAll
    static void load() {
        host = Host.load();
        host.startWorld();
        world = host.overworld();
        steve = host.join("Steve", 0, 64, 0, 2); // the local client's player, an operator
        bob = host.join("Bob", 0, 64, 0, 0);
        // Minimum and maximum are both 5, so every hire costs exactly 5 tokens. hired, the refusal
        // texts ("wants 5 ... you have 4") and the worked counts in the tests all depend on that
        // figure.
        host.setConfig("hiring.minCost", 5);
        host.setConfig("hiring.maxCost", 5);
    }

    /**
     * Overwrites the slot with a fresh stack of n rather than adding to it, so calling it again
     * resets that slot; count reads back from the same slot list.
     */
    static void hold(ServerPlayer p, int slot, String id, int n) {
        p.m_150109_().f_35974_.set(slot, new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id)), n));
    }

    static int count(ServerPlayer p, int slot) { return p.m_150109_().f_35974_.get(slot).m_41613_(); }
    /**
     * Returns the latest action-bar message. When nothing has been sent yet, the index is -1 and
     * the list lookup throws, so call it only after something was said.
     */
    static String said(ServerPlayer p) { return p.actionBar.get(p.actionBar.size() - 1).getString(); }
    static ResourceLocation adv(String id) { return new ResourceLocation("chefsforblockheads", id); }
    static GlobalPos at(BlockPos pos) { return GlobalPos.m_122643_(Level.OVERWORLD, pos); }
    /**
     * Every chef here stands at y 64, z 0, so tests tell chefs apart by x alone, and distances to
     * blocks at z 0 are plain x differences.
     */
    static Villager chef(double x) { return host.spawnVillager(world, x, 64, 0, "chefsforblockheads:chef", 1); }

    static BlockPos block(ServerLevel level, int x, int z, String id) {
        BlockPos pos = new BlockPos(x, 64, z);
        host.setBlock(level, pos, id);
        return pos;
    }

    /** Hires the chef from hotbar slot 8 with the book and 5 tokens, leaving slot 0 (the spoon) selected. */
    static Villager hired(ServerPlayer p, Villager chef) {
        // The book must be the held item when the chef is clicked, so slot 8 is selected before
        // the book goes there. The tokens go to slot 20, away from the hand, because payment is
        // drawn from the inventory as a whole.
        p.m_150109_().selected = 8;
        hold(p, 8, BOOK, 1);
        hold(p, 20, TOKEN, 5);
        host.interact(p, chef);
        // Goes back to slot 0, so the spoon that callers then put into slot 0 is in hand for their
        // next clicks.
        p.m_150109_().selected = 0;
        return chef;
    }

    /** A hired chef linked through the spoon to a cooking table beside it. */
    static Villager linked(ServerPlayer p, int x) {
        Villager chef = hired(p, chef(x));
        hold(p, 0, SPOON, 1);
        // The table sits two blocks from the chef, well inside link range. Sneaking is what makes
        // the use save the kitchen, and the plain click on the chef that follows links it.
        sneak(p, () -> host.useOn(p, block(world, x + 2, 0, "cookingforblockheads:cooking_table")));
        host.interact(p, chef);
        // Emptying slot 0 leaves nothing in hand. A later plain click by the owner then reaches
        // the order menu rather than the spoon handling, which theOwnerReachesTheOrderMenu relies
        // on.
        p.m_150109_().f_35974_.set(0, ItemStack.f_41583_);
        return chef;
    }

    static void sneak(ServerPlayer p, Runnable action) {
        // The flag is held only for the one action, so later clicks in the same test are plain
        // clicks again.
        p.setShiftKeyDown(true);
        action.run();
        p.setShiftKeyDown(false);
    }

    /** The local client's Control key held for the action. */
    static void control(Runnable action) {
        // Control is read from the local client rather than from the acting server player. Tests
        // tick after each control action before checking what it did.
        Minecraft.m_91087_().controlDown = true;
        action.run();
        Minecraft.m_91087_().controlDown = false;
    }

    static List<String> tooltip(ItemStack s) {
        List<Component> lines = new ArrayList<>();
        // Builds the tooltip with the normal flag against the shared world and flattens it to
        // plain strings, so tests can look for a single line.
        s.m_41720_().m_7373_(s, world, lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }

    /**
     * Tokens are split as 2 in slot 3 and 4 in slot 30, six in all against a cost of 5. Slot 3
     * gives its 2, slot 30 gives the other 3 and keeps 1, and the single book in slot 0 is used
     * up; the counts 0, 0, 1 check exactly that.
     */
    @Test
    void hiringTakesTokensAcrossStacksUsesUpTheBookAndNamesTheChef() {
        ServerPlayer alex = host.join("Alex", 100, 64, 0, 0);
        Villager chef = chef(100);
        hold(alex, 0, BOOK, 1);
        hold(alex, 3, TOKEN, 2);
        hold(alex, 30, TOKEN, 4);
        host.interact(alex, chef);
        assertEquals("Chef hired!", said(alex));
        assertEquals("Alex's Chef (Line Cook)", chef.m_7770_().getString());
        assertEquals(Set.of(adv("met"), adv("hired")), alex.advancements);
        assertEquals(List.of(0, 0, 1), List.of(count(alex, 0), count(alex, 3), count(alex, 30)));
        assertEquals(Optional.of(alex.m_20148_()), ChefData.owner(chef));
        // A hiring click does not fall through to the villager's own behaviour, which would set
        // this to the clicking player, as the last test shows.
        assertNull(chef.m_7962_());
    }

    @Test
    void hiringRefusalsTakeNothingAndEveryClickOnAChefIsMet() {
        ServerPlayer ann = host.join("Ann", 200, 64, 0, 0);
        Villager chef = chef(200);
        // Clicking a villager of another profession earns nothing, not even met.
        host.interact(ann, host.spawnVillager(world, 201, 64, 0, "farmer", 1));
        assertTrue(ann.advancements.isEmpty());
        hold(ann, 0, "cookingforblockheads:recipe_book", 1);
        // The wrong book is refused, yet met is still granted, so met comes from any click on a
        // chef whatever its outcome.
        host.interact(ann, chef);
        assertEquals("This chef wants a Master Chef's Cookbook.", said(ann));
        assertEquals(Set.of(adv("met")), ann.advancements);
        assertNull(chef.m_7962_());
        hold(ann, 0, BOOK, 1);
        hold(ann, 1, TOKEN, 2);
        hold(ann, 2, TOKEN, 2);
        host.interact(ann, chef);
        // Two stacks of 2 make 4, one short of 5, and the refusal leaves the book and both stacks
        // untouched.
        assertEquals("This chef wants 5 Chef's Tokens; you have 4.", said(ann));
        assertEquals(List.of(1, 2, 2), List.of(count(ann, 0), count(ann, 1), count(ann, 2)));
        assertEquals(Optional.empty(), ChefData.owner(chef));

        ann.m_150110_().f_35937_ = true; // creative keeps the book, still pays
        hold(ann, 3, TOKEN, 1);
        // The extra token makes exactly 5 across slots 1, 2 and 3, so all three empty, while
        // creative mode keeps the book in slot 0 at 1.
        host.interact(ann, chef);
        assertEquals("Chef hired!", said(ann));
        assertEquals(List.of(1, 0, 0), List.of(count(ann, 0), count(ann, 1), count(ann, 3)));
        // The owner's repeat click and an outsider's click get different refusals. bob keeps his
        // book and all 9 tokens but still earns met.
        host.interact(ann, chef);
        assertEquals("This chef already works for you.", said(ann));
        hold(bob, 0, BOOK, 1);
        hold(bob, 1, TOKEN, 9);
        host.interact(bob, chef);
        assertEquals("This chef is already hired.", said(bob));
        assertEquals(List.of(1, 9), List.of(count(bob, 0), count(bob, 1)));
        assertTrue(bob.advancements.contains(adv("met")));
    }

    /**
     * The chef stands at 302 and the table at 305, three blocks apart. The saved position appears
     * in the action bar and as a tooltip line, and the next plain click on the owned chef stores
     * it as the chef's overworld kitchen.
     */
    @Test
    void spoonStoresTheKitchenThenLinksTheOwnedChef() {
        ServerPlayer cleo = host.join("Cleo", 300, 64, 0, 0);
        Villager chef = hired(cleo, chef(302));
        hold(cleo, 0, SPOON, 1);
        BlockPos table = block(world, 305, 0, "cookingforblockheads:cooking_table");
        sneak(cleo, () -> host.useOn(cleo, table));
        assertEquals("Kitchen at 305, 64, 0 saved to the spoon.", said(cleo));
        assertTrue(tooltip(cleo.m_21205_()).contains("Kitchen: 305, 64, 0"));
        host.interact(cleo, chef);
        assertEquals("Chef linked to the kitchen at 305, 64, 0.", said(cleo));
        assertTrue(cleo.advancements.contains(adv("linked")));
        assertEquals(Optional.of(at(table)), ChefData.kitchen(chef));
    }

    /**
     * Chef at 1101, chest at 1102, counter at 1104. The control-click on the chest sets the chef's
     * output. The sneak-use on the counter must add exactly one message, the kitchen save, and
     * must leave that output in place. A control-click on a cooking table is refused as having no
     * inventory, which also leaves the output on the chest.
     */
    @Test
    void sneakSavingAKitchenLeavesTheOutputSpotAndControlOnACookingTableIsRefused() {
        // steve is used because the control key belongs to the local client, whose player steve
        // is.
        steve.m_6021_(1100, 64, 0);
        Villager chef = hired(steve, chef(1101));
        hold(steve, 0, SPOON, 1);
        BlockPos chest = block(world, 1102, 0, "minecraft:chest"), counter = block(world, 1104, 0, "cookingforblockheads:counter");
        control(() -> host.useOn(steve, chest));
        host.tick();
        int said = steve.actionBar.size();
        sneak(steve, () -> host.useOn(steve, counter));
        // Ticking before the count lets a message that arrives a tick late be counted too, so the
        // plus-one check does rule out a second message.
        host.tick();
        assertEquals(said + 1, steve.actionBar.size());
        assertEquals("Kitchen at 1104, 64, 0 saved to the spoon.", said(steve));
        control(() -> host.useOn(steve, block(world, 1106, 0, "cookingforblockheads:cooking_table")));
        host.tick();
        assertEquals("That block has no inventory.", said(steve));
        assertEquals(Optional.of(at(chest)), ChefData.outputSpot(chef));
    }

    /**
     * dan's spoon first meets an unhired chef, which gives the hire hint with the configured 5
     * tokens in its text. It then meets his own chef while still empty, and finally tables that
     * are out of reach in two different ways.
     */
    @Test
    void linkRefusalsHireFirstEmptySpoonTooFarAndNotYours() {
        ServerPlayer dan = host.join("Dan", 400, 64, 0, 0);
        hold(dan, 0, SPOON, 1);
        host.interact(dan, chef(401));
        assertEquals("Hire this chef first with a Master Chef's Cookbook and 5 Chef's Tokens.", said(dan));
        Villager mine = hired(dan, chef(402));
        host.interact(dan, mine);
        assertEquals("The spoon has no kitchen or output saved.", said(dan));
        // The table is at z 70 while the chef is at z 0, 70 blocks apart, which the link refuses
        // as too far.
        sneak(dan, () -> host.useOn(dan, block(world, 402, 70, "cookingforblockheads:cooking_table")));
        host.interact(dan, mine);
        assertEquals("That kitchen is too far away.", said(dan));
        // Dan visits the Nether only long enough to save a table there at nearly the chef's own x
        // and z. The second refusal therefore comes from the other dimension, not from the
        // distance.
        ServerLevel nether = host.server().m_129880_(Level.NETHER);
        dan.setLevel(nether);
        sneak(dan, () -> host.useOn(dan, block(nether, 403, 0, "cookingforblockheads:cooking_table")));
        dan.setLevel(world);
        host.interact(dan, mine);
        assertEquals("That kitchen is too far away.", said(dan));
        // Neither refused link stored a kitchen or granted linked.
        assertEquals(Optional.empty(), ChefData.kitchen(mine));
        assertFalse(dan.advancements.contains(adv("linked")));
        hold(bob, 0, SPOON, 1);
        host.interact(bob, mine);
        assertEquals("This is not your chef.", said(bob));
    }

    @Test
    void captureTakesTheChefIntoTheSpoonAndReleaseKeepsHireNameAndSkill() {
        ServerPlayer eve = host.join("Eve", 500, 64, 0, 0);
        Villager chef = chef(501);
        chef.getPersistentData().m_128405_("chefs_skill_xp", 150); // a Prep Cook's experience
        hired(eve, chef);
        hold(eve, 0, SPOON, 1);
        // Kept as a reference to the stack in hand, so the later checks see what capture and
        // release wrote onto it.
        ItemStack spoon = eve.m_21205_();
        sneak(eve, () -> host.interact(eve, chef));
        // The message carries the chef's name and rank: 150 experience shows as Prep Cook, against
        // Line Cook for the fresh chef in the hiring test.
        assertEquals("Eve's Chef (Prep Cook) is now in the spoon.", said(eve));
        assertFalse(world.entities().contains(chef));
        assertTrue(spoon.m_41720_().m_5812_(spoon));
        assertTrue(tooltip(spoon).contains("Holding: Eve's Chef (Prep Cook)"));

        eve.m_6021_(520, 64, 0);
        // Cleared so the final check proves that release grants linked by itself.
        eve.advancements.clear();
        BlockPos table = block(world, 521, 0, "cookingforblockheads:cooking_table");
        // Release is the same sneak-use on a table that saves a kitchen when the spoon holds no
        // chef.
        sneak(eve, () -> host.useOn(eve, table));
        assertEquals("Chef released to the kitchen at 521, 64, 0.", said(eve));
        // Exactly one villager is found around the table: the released chef. The captured entity
        // did not come back.
        List<Villager> back = world.m_6443_(Villager.class, new AABB(table).m_82400_(2), v -> true);
        assertEquals(1, back.size());
        Villager out = back.get(0);
        // Release spawns a fresh entity with a new id and carries the chef's data onto it: name,
        // owner, experience, and the table as its kitchen.
        assertNotEquals(chef.m_20148_(), out.m_20148_());
        assertTrue(ChefData.isChef(out));
        assertEquals("Eve's Chef (Prep Cook)", out.m_7770_().getString());
        assertEquals(Optional.of(eve.m_20148_()), ChefData.owner(out));
        assertEquals(150, ChefData.skillXp(out));
        assertEquals(Optional.of(at(table)), ChefData.kitchen(out));
        assertEquals(Set.of(adv("linked")), eve.advancements);
        assertFalse(spoon.m_41720_().m_5812_(spoon));
        assertEquals(1, tooltip(spoon).size()); // neither the chef nor the release spot stays on the spoon
    }

    /**
     * bob's chef is refused. An unhired chef is taken by anyone, and its message carries no owner
     * name. A spoon that already holds a chef then refuses fay's own chef, and both refused chefs
     * stay in the world.
     */
    @Test
    void captureRefusalsNotYoursAndSpoonFull() {
        ServerPlayer fay = host.join("Fay", 600, 64, 0, 0);
        Villager bobs = hired(bob, chef(601));
        Villager mine = hired(fay, chef(603));
        hold(fay, 0, SPOON, 1);
        sneak(fay, () -> host.interact(fay, bobs));
        assertEquals("This is not your chef.", said(fay));
        sneak(fay, () -> host.interact(fay, chef(602))); // an unhired chef: anyone may take it
        assertEquals("Chef is now in the spoon.", said(fay));
        sneak(fay, () -> host.interact(fay, mine));
        assertEquals("This spoon already holds a chef.", said(fay));
        assertTrue(world.entities().containsAll(List.of(bobs, mine)));
    }

    @Test
    void controlClickOnAChestSetsTheNearestOwnedChefsOutputAndASecondClickClearsIt() {
        steve.m_6021_(700, 64, 0);
        Villager near = hired(steve, chef(704));
        Villager far = hired(steve, chef(712));
        hold(steve, 0, SPOON, 1);
        BlockPos chest = block(world, 702, 0, "minecraft:chest");
        control(() -> host.useOn(steve, chest));
        host.tick();
        assertEquals("Output set to 702, 64, 0.", said(steve));
        assertEquals(Optional.of(at(chest)), ChefData.outputSpot(near));
        assertEquals(Optional.empty(), ChefData.outputSpot(far));
        // The same chest clicked a second time clears near's output instead of setting it again.
        control(() -> host.useOn(steve, chest));
        host.tick();
        assertEquals("Output cleared.", said(steve));
        assertEquals(Optional.empty(), ChefData.outputSpot(near));
    }

    @Test
    void withNoOwnedChefNearTheSpoonRemembersTheSpotAndSetsItOnTheChef() {
        steve.m_6021_(800, 64, 0);
        // bob's chef at 801 is nearer than any of steve's, yet it is ignored because steve does
        // not own it.
        hired(bob, chef(801)); // another player's chef doesn't count
        hold(steve, 0, SPOON, 1);
        BlockPos stone = block(world, 800, 2, "minecraft:stone"), chest = block(world, 802, 0, "minecraft:chest");
        // The stone lies at z 2 beside the chest. It has no inventory, so nothing is remembered.
        control(() -> host.useOn(steve, stone));
        host.tick();
        assertEquals("That block has no inventory.", said(steve));
        // With no owned chef near, the chest position is kept on the spoon and shown in its
        // tooltip.
        control(() -> host.useOn(steve, chest));
        host.tick();
        assertEquals("Spoon remembers output 802, 64, 0.", said(steve));
        assertTrue(tooltip(steve.m_21205_()).contains("Output: 802, 64, 0"));
        // hired writes only slots 8 and 20 and reselects slot 0, so the spoon holding the
        // remembered output is back in hand for the plain click on the new chef at 850.
        Villager mine = hired(steve, chef(850));
        host.interact(steve, mine);
        assertEquals("Output set to 802, 64, 0.", said(steve));
        assertEquals(Optional.of(at(chest)), ChefData.outputSpot(mine));
        // Clicking the same chest again clears the remembered output from the spoon, which the
        // tooltip check confirms.
        control(() -> host.useOn(steve, chest));
        host.tick();
        assertEquals("Output cleared.", said(steve));
        assertFalse(tooltip(steve.m_21205_()).contains("Output: 802, 64, 0"));
    }

    /**
     * linked leaves the hand empty, so gil's plain click takes the menu path. It gives a checking
     * message first and then, within 200 ticks, an OpenOrderPayload sent to gil carrying this
     * chef's m_19879_, with no trade started on the villager.
     */
    @Test
    void theOwnerReachesTheOrderMenu() {
        ServerPlayer gil = host.join("Gil", 900, 64, 0, 0);
        Villager chef = linked(gil, 900);
        host.interact(gil, chef);
        assertEquals("The chef is checking the kitchen...", said(gil));
        assertTrue(host.tickUntil(() -> gil.received.stream()
                .anyMatch(m -> m instanceof OpenOrderPayload o && o.chefId() == chef.m_19879_()), 200));
        assertNull(chef.m_7962_());
    }

    @Test
    void operatorsPerConfigElseTheVillagersOwnBehaviourAndLinkHint() {
        ServerPlayer hal = host.join("Hal", 1000, 64, 0, 0);
        Villager chef = linked(hal, 1000);
        // Empties steve's hand so his clicks are plain ones, whatever earlier tests left in slot
        // 0.
        steve.m_150109_().f_35974_.set(0, ItemStack.f_41583_);
        host.setConfig("sharing.operatorsCanUse", true);
        host.interact(steve, chef);
        assertEquals("The chef is checking the kitchen...", said(steve));
        assertTrue(host.tickUntil(() -> Minecraft.m_91087_().f_91080_ instanceof ChefOrderScreen, 200));
        Minecraft.m_91087_().m_91152_(null);
        assertNull(chef.m_7962_());
        host.setConfig("sharing.operatorsCanUse", false);
        // Counted here so the final check shows that the fallback clicks put nothing on steve's
        // action bar.
        int said = steve.actionBar.size();
        host.interact(steve, chef);
        // With the option off, the operator gets the villager's own behaviour and becomes its
        // m_7962_.
        assertEquals(steve, chef.m_7962_());
        host.setConfig("sharing.operatorsCanUse", true);
        // bob is not an operator, so he falls back to the villager even with the option on. His
        // slot 0 is emptied first because other tests leave items there.
        bob.m_150109_().f_35974_.set(0, ItemStack.f_41583_);
        host.interact(bob, chef);
        assertEquals(bob, chef.m_7962_());
        sneak(hal, () -> host.interact(hal, chef)); // sneaking skips the menu
        assertEquals(hal, chef.m_7962_());
        assertEquals(said, steve.actionBar.size());
        // A hired but unlinked chef gives its owner the link hint instead of the menu.
        host.interact(hal, hired(hal, chef(1005)));
        assertEquals("Link this chef to a kitchen with a Chef's Spoon.", said(hal));
    }
}
