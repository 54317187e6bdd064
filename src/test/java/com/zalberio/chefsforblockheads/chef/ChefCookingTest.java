/*
 * Exercises the chef's order screen, cooking job and skill ranks end to end through Host, from
 * right-clicking a hired chef to the dishes landing in storage. Each test builds its own kitchen
 * at a separate x (0, 20, 40 and so on), so cooks in the shared world stay apart. reset puts back
 * the config, chat and open screen before every test. The helpers read the screen through what
 * Host renders: rows groups drawn texts by their row's item icon, and pick and press click one
 * pixel inside a drawn label or widget.
 */
package com.zalberio.chefsforblockheads.chef;

import static org.junit.jupiter.api.Assertions.*;

import com.zalberio.chefsforblockheads.client.ChefOrderScreen;
import com.zalberio.chefsforblockheads.net.ModNetwork;
import com.zalberio.chefsforblockheads.net.OrderPayload;
import com.zalberio.chefsforblockheads.village.ChefData;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import net.blay09.mods.balm.api.container.BalmContainerProvider;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.Drawn;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;

/** Jobs 7, 8 and 9: the order screen, the cook job and the chef's skill, through the stand-in host. */
class ChefCookingTest {
    /**
     * Shared by every test: one loaded host, its overworld, the ordering player Alex and the
     * client.
     */
    static Host host;
    static ServerLevel level;
    static ServerPlayer alex;
    static Minecraft mc;

    @BeforeAll
    static void load() {
        host = Host.load();
        host.startWorld();
        level = host.overworld();
        alex = host.join("Alex", 0, 64, 0, 0);
        mc = host.client();
    }

    @BeforeEach
    void reset() {
        // Five ticks per craft keeps cooks short; a test wanting another pace sets it after this
        // runs.
        host.setConfig("cooking.ticksPerCraft", 5);
        host.setConfig("skill.enabled", true);
        alex.chat.clear();
        alex.actionBar.clear();
        // Closes any screen a previous test left open, so open and order start with no screen.
        mc.m_91152_(null);
    }

    static ItemStack st(Item item, int n) { return new ItemStack(item, n); }

    /** A cooking table at (x,64,0), a counter east of it holding the stock, a chest at (x,64,4); a hired chef linked to both. */
    static Villager kitchen(int x, ItemStack... stock) {
        BlockPos table = new BlockPos(x, 64, 0);
        host.setBlock(level, table, "cookingforblockheads:cooking_table");
        host.setBlock(level, table.m_7918_(1, 0, 0), "cookingforblockheads:counter");
        host.setBlock(level, new BlockPos(x, 64, 4), "minecraft:chest");
        // Stock fills the counter from slot 0 in the order given.
        for (int i = 0; i < stock.length; i++) counter(x).m_6836_(i, stock[i]);
        // The chef spawns at z 2.5, between the table at z 0 and the chest at z 4.
        Villager chef = host.spawnVillager(level, x + 0.5, 64, 2.5, "chefsforblockheads:chef", 1);
        // Owner, kitchen and output spot make it a hired chef that cooks at this table and
        // delivers into this chest.
        ChefData.setOwner(chef, alex.m_20148_());
        ChefData.setKitchen(chef, GlobalPos.m_122643_(level.m_46472_(), table));
        ChefData.setOutputSpot(chef, GlobalPos.m_122643_(level.m_46472_(), new BlockPos(x, 64, 4)));
        // Alex stands next to the chef so interact can reach it.
        alex.m_6021_(x + 0.5, 64, 3.5);
        return chef;
    }

    /**
     * The counter is the block east of the table; its container is read through the Balm provider
     * its block entity implements.
     */
    static Container counter(int x) { return ((BalmContainerProvider) level.m_7702_(new BlockPos(x + 1, 64, 0))).getContainer(); }
    static Container chest(int x) { return ((ChestBlockEntity) level.m_7702_(new BlockPos(x, 64, 4))).items(); }

    static int count(Container c, Item item) {
        // Sums the stack sizes of every slot holding the item, so split stacks add up.
        int n = 0;
        for (int i = 0; i < c.m_6643_(); i++) if (c.m_8020_(i).m_150930_(item)) n += c.m_8020_(i).m_41613_();
        return n;
    }

    /**
     * An empty list yields an empty string, so the startsWith check in waitFor just fails instead
     * of throwing.
     */
    static String last(List<Component> messages) { return messages.isEmpty() ? "" : messages.get(messages.size() - 1).getString(); }

    /** The owner's right-click: "checking", then the order screen once the scan lands. */
    static void open(Villager chef) {
        host.interact(alex, chef);
        assertEquals("The chef is checking the kitchen...", last(alex.actionBar));
        // The screen opens only after the server's scan answers; up to 200 ticks are allowed.
        assertTrue(host.tickUntil(() -> mc.f_91080_ instanceof ChefOrderScreen, 200));
    }

    /** Each list row as drawn: its texts left to right (name, sort value, max or needed rank). */
    static List<String> rows() {
        GuiGraphics g = host.render(0, 0);
        // A text belongs to a row when drawn 4 pixels below that row's item icon; the row's texts
        // are joined left to right.
        return g.drawn.stream().filter(d -> d.kind().equals("item")).map(i -> g.drawn.stream()
                .filter(d -> d.kind().equals("text") && d.y() == i.y() + 4).sorted(Comparator.comparingInt(Drawn::x))
                .map(Drawn::text).collect(Collectors.joining(" "))).toList();
    }

    static List<String> texts() { return host.render(0, 0).texts(); }

    static void pick(String dish) {
        Drawn d = host.render(0, 0).drawn.stream().filter(t -> t.text().equals(dish)).findFirst().orElseThrow();
        // Clicks one pixel inside the first drawn text equal to the dish, which selects that row.
        mc.f_91080_.m_6375_(d.x() + 1, d.y() + 1, 0);
    }

    static AbstractWidget widget(String label) {
        // Throws when no widget has that label, failing the test.
        return mc.f_91080_.widgets().stream().filter(b -> b.m_6035_().getString().equals(label)).findFirst().orElseThrow();
    }

    static void press(String label) {
        AbstractWidget w = widget(label);
        mc.f_91080_.m_6375_(w.x() + 1, w.y() + 1, 0);
    }

    /** Opens the menu, picks the dish, presses the quantity buttons and Order, and ticks the order in. */
    static void order(Villager chef, String dish, String... presses) {
        open(chef);
        pick(dish);
        for (String p : presses) press(p);
        // Order closes the screen at once; the extra tick lets the server take the order packet
        // and answer on the action bar.
        press("Order");
        assertNull(mc.f_91080_);
        host.tick();
    }

    static void waitFor(String message) {
        // Polls up to 400 ticks; on timeout the last action-bar text is the failure message.
        assertTrue(host.tickUntil(() -> last(alex.actionBar).startsWith(message), 400), last(alex.actionBar));
    }

    @Test
    void orderScreenListsSearchesSortsSelectsAndOrders() {
        // Six wheat give Bread x2 at 3 each; Cookie shows x8 because its single cocoa bean allows
        // one craft of 8. Rabbit Stew shows the rank it needs instead of a count.
        Villager chef = kitchen(0, st(Items.f_42405_, 6), st(Items.RABBIT, 1), st(Items.f_42620_, 1), st(Items.f_42619_, 1),
                st(Items.BOWL, 1), st(Items.BROWN_MUSHROOM, 1), st(Items.RED_MUSHROOM, 1), st(Items.BEEF, 1),
                st(Items.CHICKEN, 1), st(Items.PORKCHOP, 1), st(Items.COCOA_BEANS, 1));
        open(chef);
        assertEquals(List.of("Baked Potato x1", "Bread x2", "Cooked Chicken x1", "Cooked Porkchop x1", "Cooked Rabbit x1",
                "Cookie x8", "Mushroom Stew x1", "Rabbit Stew Prep Cook"), rows());
        // A fresh chef is Line Cook with 0 of the 100 XP needed for Prep Cook.
        assertTrue(texts().contains("Line Cook (0/100 XP)"));
        // nine dishes, eight rows: the wheel moves one row and stops at the last page
        mc.f_91080_.m_6050_(200, 100, -1);
        mc.f_91080_.m_6050_(200, 100, -1);
        // After two wheel steps the list sits one row down: Bread on top and Steak, the ninth
        // dish, last.
        assertEquals(List.of("Bread x2", "Steak x1"), List.of(rows().get(0), rows().get(7)));
        // One step up returns to the first page.
        mc.f_91080_.m_6050_(200, 100, 1);
        assertEquals("Baked Potato x1", rows().get(0));

        // Typing filters rows by name.
        host.type("bre");
        assertEquals(List.of("Bread x2"), rows());
        // Three backspaces clear the search, and all eight visible rows return.
        host.type("\b\b\b");
        assertEquals(8, rows().size());

        // The sort button shows the current key; pressing it moves to hunger, listed descending
        // with the value after each name (stew 10, porkchop and steak 8).
        press("Sort: Name");
        assertEquals(List.of("Rabbit Stew 10 Prep Cook", "Cooked Porkchop 8 x1", "Steak 8 x1"), rows().subList(0, 3));
        press("Sort: Hunger");
        // Saturation is hunger × modifier × 2: porkchop 8 × 0.8 × 2 = 12.8, rabbit stew 10 × 0.6 ×
        // 2 = 12.0.
        assertEquals(List.of("Cooked Porkchop 12.8 x1", "Steak 12.8 x1", "Rabbit Stew 12.0 Prep Cook"), rows().subList(0, 3));
        press("Desc");
        // Desc flips to ascending, so cookie at 2 × 0.1 × 2 = 0.4 comes first.
        assertEquals(List.of("Cookie 0.4 x8", "Baked Potato 6.0 x1", "Bread 6.0 x2"), rows().subList(0, 3));
        press("Sort: Saturation");
        // The third press returns to name order, keeping the ascending direction.
        assertEquals("Baked Potato x1", rows().get(0));
        assertTrue(texts().containsAll(List.of("Sort: Name", "Asc")));

        AbstractWidget order = widget("Order");
        pick("Rabbit Stew"); // locked: not selectable
        // Order stays inactive until a selectable dish is picked.
        assertFalse(order.f_93623_);
        pick("Bread");
        assertTrue(order.f_93623_);
        // Bread's max is 2: + stops at 2, - stops at 1, 8 is capped to 2, and Max sets 2.
        String[] steps = {"+", "+", "-", "-", "8", "-", "Max"};
        int[] amounts = {2, 2, 1, 1, 2, 1, 2};
        for (int i = 0; i < steps.length; i++) {
            press(steps[i]);
            assertTrue(texts().contains("Amount: " + amounts[i]), steps[i]);
        }
        press("Order");
        assertNull(mc.f_91080_);
        host.tick();
        assertEquals("Cooking 2 x Bread.", last(alex.actionBar));
        waitFor("Done: 2 x Bread."); // leaves the next test an idle world
    }

    /** The cook bar's text over the chefs, as drawn on top. */
    static List<String> bar() {
        return host.renderWorld().texts.stream().filter(t -> t.mode() == Font.DisplayMode.NORMAL).map(t -> t.text()).toList();
    }

    @Test
    void chefCooksOneCraftPerTicksPerCraftUnderTheCookBarAndDeliversToTheChest() {
        // Twenty ticks per craft makes each step of the cook bar visible.
        host.setConfig("cooking.ticksPerCraft", 20);
        Villager chef = kitchen(20, st(Items.f_42405_, 6));
        order(chef, "Bread", "Max");
        assertEquals("Cooking 2 x Bread.", last(alex.actionBar));
        // half a second before the first craft, then 20 ticks for the second: 29 ticks left
        assertEquals(List.of("Bread x2", "0:02"), bar());
        // order already ticked once; eight more make nine, so the wheat is untouched until the
        // tenth tick, half a second, when the first craft takes 3.
        host.tick(8);
        assertEquals(6, count(counter(20), Items.f_42405_));
        host.tick();
        assertEquals(3, count(counter(20), Items.f_42405_));
        assertEquals(List.of("Bread x2", "0:01"), bar());
        // Nineteen ticks on, the first bread has not reached the chest: nothing is delivered
        // before the whole order is done.
        host.tick(19);
        assertEquals(0, count(chest(20), Items.f_42406_));
        // The twentieth tick makes the second bread and delivers both; the cook bar is gone
        // afterwards.
        host.tick();
        assertEquals(List.of(2, 0), List.of(count(chest(20), Items.f_42406_), count(counter(20), Items.f_42405_)));
        assertEquals("Done: 2 x Bread.", last(alex.actionBar));
        assertEquals(List.of(), bar());
    }

    @Test
    void skillEarnsXpAndTheNewDishBonusRanksUpAndGrantsCookedThenBanquet() {
        // Nine wheat cover three bread and the beef covers one steak.
        Villager chef = kitchen(40, st(Items.f_42405_, 9), st(Items.BEEF, 1));
        // 98 XP sits two short of Prep Cook's 100.
        ChefData.setSkillXp(chef, 98);
        alex.advancements.clear();
        ListTag cooked = new ListTag(); // the player has had 8 distinct dishes cooked before
        for (int i = 0; i < 8; i++) cooked.add(StringTag.m_129297_("test:dish" + i));
        CompoundTag persisted = new CompoundTag();
        // The dish history lives in the player's persisted data under PlayerPersisted, as a string
        // list of item ids.
        persisted.m_128365_("chefs_dishes_cooked", cooked);
        alex.getPersistentData().m_128365_("PlayerPersisted", persisted);
        ResourceLocation cookedAdv = new ResourceLocation("chefsforblockheads:cooked");
        ResourceLocation banquet = new ResourceLocation("chefsforblockheads:banquet");

        order(chef, "Bread", "+");
        waitFor("Done: 2 x Bread.");
        // 2 bread of depth 1, plus the first-time bonus of 2 per depth: 98 + 4 passes Prep Cook's 100
        assertEquals(102, ChefData.skillXp(chef));
        assertEquals(List.of("Alex's Chef (Line Cook) cooked Bread for the first time (+2 XP).",
                "Alex's Chef (Prep Cook) is now rank Prep Cook!"), alex.chat.stream().map(Component::getString).toList());
        assertEquals("Alex's Chef (Prep Cook)", chef.m_7770_().getString());
        // The cooked advancement is granted, but banquet is not at nine distinct dishes, eight
        // seeded plus Bread.
        assertEquals(List.of(true, false), List.of(alex.advancements.contains(cookedAdv), alex.advancements.contains(banquet)));

        alex.chat.clear();
        alex.advancements.clear();
        order(chef, "Bread"); // a repeat: no bonus, and no new dish for the banquet
        waitFor("Done: 1 x Bread.");
        // A repeat pays only 1 XP for one bread at depth 1: 102 + 1 = 103.
        assertEquals(103, ChefData.skillXp(chef));
        assertEquals(List.of(), alex.chat);
        // Cooked is granted again after being cleared, so a repeat grants it too.
        assertEquals(List.of(true, false), List.of(alex.advancements.contains(cookedAdv), alex.advancements.contains(banquet)));

        open(chef);
        // Prep Cook's next threshold is 400.
        assertTrue(texts().contains("Prep Cook (103/400 XP)"));
        // Picked with no quantity presses, so the order is for one.
        pick("Steak");
        press("Order");
        host.tick();
        waitFor("Done: 1 x Steak.");
        // Steak is new: 1 XP for one craft at depth 1 plus the 2 XP bonus, 103 + 3 = 106.
        assertEquals(106, ChefData.skillXp(chef));
        assertEquals("Alex's Chef (Prep Cook) cooked Steak for the first time (+2 XP).", last(alex.chat));
        // Steak is the tenth distinct dish, and banquet is granted with it.
        assertTrue(alex.advancements.contains(banquet));
    }

    @Test
    void refusalsRankTooLowCannotMakeNotAtKitchenAndBusy() {
        Villager chef = kitchen(60, st(Items.f_42405_, 6), st(Items.RABBIT, 1), st(Items.f_42620_, 1), st(Items.f_42619_, 1),
                st(Items.BOWL, 1), st(Items.BROWN_MUSHROOM, 1));
        open(chef);
        // the screen won't select the locked stew; a forged order meets the server's rank gate
        ModNetwork.CHANNEL.sendToServer(new OrderPayload(chef.m_19879_(), new ResourceLocation("rabbit_stew"), 1));
        host.tick();
        assertEquals("Alex's Chef (Line Cook) needs rank Prep Cook to cook this.", last(alex.actionBar));
        // the wheat is taken away while the menu is open
        counter(60).m_6836_(0, ItemStack.f_41583_);
        pick("Bread");
        press("Order");
        host.tick();
        // The server checks the stock again when the order arrives, after the menu was built.
        assertEquals("The kitchen cannot make that.", last(alex.actionBar));
        // Wheat is put back for the rest of the test.
        counter(60).m_6836_(0, st(Items.f_42405_, 6));
        // the chef walks off while the menu is open
        open(chef);
        // Chef and Alex move far from the table while the open menu can still send the order.
        chef.m_6021_(60.5, 64, 60);
        alex.m_6021_(60.5, 64, 58);
        pick("Bread");
        press("Order");
        host.tick();
        assertEquals("The chef is not at the kitchen.", last(alex.actionBar));
        // Both go back for the busy checks.
        chef.m_6021_(60.5, 64, 2.5);
        alex.m_6021_(60.5, 64, 3.5);

        order(chef, "Bread");
        // Right-clicking a chef that is cooking is refused at once, and no screen follows within
        // five ticks.
        host.interact(alex, chef);
        assertEquals("This chef is busy cooking.", last(alex.actionBar));
        host.tick(5);
        assertNull(mc.f_91080_);
        alex.actionBar.clear();
        // A forged order sent while it cooks meets the same busy check.
        ModNetwork.CHANNEL.sendToServer(new OrderPayload(chef.m_19879_(), new ResourceLocation("bread"), 1));
        host.tick();
        assertEquals("This chef is busy cooking.", last(alex.actionBar));
        waitFor("Done: 1 x Bread.");
    }

    /**
     * Item entities whose x falls in [x, x + 10), described by position and stack, so each
     * kitchen's drops are read apart.
     */
    static List<String> drops(int x) {
        return level.entities().stream().filter(e -> e instanceof ItemEntity && e.m_20185_() >= x && e.m_20185_() < x + 10)
                .map(e -> e.m_20185_() + " " + e.m_20186_() + " " + e.m_20189_() + " " + ((ItemEntity) e).getItem()).toList();
    }

    @Test
    void failedOrOrphanedCooksAndFullStorageLoseNothing() {
        // the stock runs dry mid-cook: the second craft's takes go back, the first bread is delivered
        Villager a = kitchen(80, st(Items.f_42405_, 6));
        order(a, "Bread", "Max");
        // Waits for the first craft to take its 3 wheat, then leaves only 2 so the second craft
        // cannot be made.
        assertTrue(host.tickUntil(() -> count(counter(80), Items.f_42405_) == 3, 100));
        counter(80).m_6836_(0, st(Items.f_42405_, 2));
        waitFor("The chef could not finish the order.");
        assertEquals(List.of(2, 1), List.of(count(counter(80), Items.f_42405_), count(chest(80), Items.f_42406_)));
        assertEquals(1, ChefData.skillXp(a)); // half the order paid, no new-dish bonus

        // the chef is gone mid-cook and the kitchen is full: the bread it held drops at the kitchen
        Villager b = kitchen(100, st(Items.f_42405_, 6));
        // Slots 1 to 26 are full of stone, so the counter has no room for bread.
        for (int i = 1; i < 27; i++) counter(100).m_6836_(i, st(Items.STONE, 64));
        order(b, "Bread", "Max");
        assertTrue(host.tickUntil(() -> count(counter(100), Items.f_42405_) == 3, 100));
        b.m_146870_();
        waitFor("The chef could not finish the order.");
        // The one finished bread drops at the table's centre, 100.5, 64.5, 0.5.
        assertEquals(List.of("100.5 64.5 0.5 1 minecraft:bread"), drops(100));

        // no output spot: the dishes go into kitchen storage, and what doesn't fit drops beside the chef
        Villager c = kitchen(120, st(Items.RABBIT, 3), st(Items.f_42620_, 3), st(Items.f_42619_, 3), st(Items.BOWL, 3),
                st(Items.BROWN_MUSHROOM, 3));
        // Slots 5 to 25 hold stone, leaving slot 26 and the partly used stock slots.
        for (int i = 5; i < 26; i++) counter(120).m_6836_(i, st(Items.STONE, 64));
        ChefData.clearOutputSpot(c);
        // 100 XP makes the chef Prep Cook, the rank rabbit stew needs.
        ChefData.setSkillXp(c, 100);
        order(c, "Rabbit Stew", "+");
        waitFor("Done: 2 x Rabbit Stew.");
        // One stew goes into the counter and the other drops where the chef stands, 120.5, 64.5,
        // 2.5; the chest, no longer the output spot, gets none.
        assertEquals(1, count(counter(120), Items.f_42699_));
        assertEquals(List.of("120.5 64.5 2.5 1 minecraft:rabbit_stew"), drops(120));
        assertEquals(0, count(chest(120), Items.f_42699_));
    }

    @Test
    void withSkillOffThereAreNoRanksLocksOrXp() {
        // With skill off there are no ranks or XP, and no dish is locked.
        host.setConfig("skill.enabled", false);
        Villager chef = kitchen(140, st(Items.RABBIT, 1), st(Items.f_42620_, 1), st(Items.f_42619_, 1), st(Items.BOWL, 1),
                st(Items.BROWN_MUSHROOM, 1));
        open(chef);
        // Rabbit Stew now shows a count instead of a needed rank.
        assertEquals(List.of("Baked Potato x1", "Cooked Rabbit x1", "Rabbit Stew x1"), rows());
        assertTrue(texts().stream().noneMatch(t -> t.contains("XP")));
        // The name has no rank suffix.
        assertEquals("Alex's Chef", chef.m_7770_().getString());
        pick("Rabbit Stew");
        press("Order");
        host.tick();
        waitFor("Done: 1 x Rabbit Stew.");
        // The stew reaches the chest and no XP is earned.
        assertEquals(List.of(1, 0), List.of(count(chest(140), Items.f_42699_), ChefData.skillXp(chef)));
    }
}
