/*
 * Tests the cookbook screen end to end. A data pack adds two dishes whose recipes need a utensil
 * tag; the book and the placed stand open the listing; the list searches and sorts; picking a dish
 * asks the server and shows its breakdown. The screen shows Loading... until the reply for the
 * selected dish arrives on a later tick, and replies for other dishes are ignored.
 */
package com.zalberio.chefsforblockheads.client;

import static org.junit.jupiter.api.Assertions.*;

import com.zalberio.chefsforblockheads.chef.KitchenService;
import com.zalberio.chefsforblockheads.item.ModItems;
import com.zalberio.chefsforblockheads.net.CookbookPayloads;
import com.zalberio.chefsforblockheads.net.ModNetwork;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.Drawn;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class CookbookTest {
    /**
     * JUnit's temporary directory holds the data pack written in load.
     */
    @TempDir static Path pack;
    static Host host;
    static ServerPlayer player;

    @BeforeAll
    static void load() throws Exception {
        Path d = pack.resolve("data/ctest");
        Files.createDirectories(d.resolve("recipes"));
        Files.createDirectories(d.resolve("tags/items"));
        // Both recipes are shapeless and end with the ctest:tool_pan tag, so each has a utensil
        // slot; the first %s takes the other ingredients and the second the result.
        String in = "{\"type\":\"minecraft:crafting_shapeless\",\"ingredients\":[%s{\"tag\":\"ctest:tool_pan\"}],\"result\":{\"item\":\"minecraft:%s\"}}";
        // The feast turns rabbit stew, sugar, two eggs and one item of a 14-item tag into an
        // enchanted golden apple.
        Files.writeString(d.resolve("recipes/feast.json"), in.formatted("{\"item\":\"minecraft:rabbit_stew\"},{\"item\":\"minecraft:sugar\"},"
                + "{\"item\":\"minecraft:egg\"},{\"item\":\"minecraft:egg\"},{\"tag\":\"ctest:many\"},", "enchanted_golden_apple"));
        // A gold block from a nugget and the pan: a dish with no food value.
        Files.writeString(d.resolve("recipes/gilded.json"), in.formatted("{\"item\":\"minecraft:gold_nugget\"},", "gold_block"));
        // The pan tag holds only an iron sword, drawn later as the utensil.
        Files.writeString(d.resolve("tags/items/tool_pan.json"), "{\"values\":[\"minecraft:iron_sword\"]}");
        Files.writeString(d.resolve("tags/items/many.json"), "{\"values\":[\"apple\",\"beef\",\"beetroot\",\"bucket\",\"chest\",\"chicken\","
                + "\"cocoa_beans\",\"dirt\",\"emerald\",\"porkchop\",\"pumpkin\",\"red_mushroom\",\"stone\",\"wheat\"]}");
        // The pack is attached before startWorld so its recipes and tags load with the world.
        host = Host.load().withDataPack(pack);
        host.startWorld();
        player = host.join("Cook", 0, 64, 0, 0);
    }

    static Screen screen() { return Minecraft.m_91087_().f_91080_; }
    static List<String> texts() { return host.render(0, 0).texts(); }
    static List<String> seen(String... some) {
        List<String> t = texts();
        assertTrue(t.containsAll(List.of(some)), t.toString());
        return t;
    }

    static Drawn at(String text) {
        return host.render(0, 0).drawn.stream().filter(d -> text.equals(d.text())).findFirst().orElseThrow(() -> new AssertionError(text));
    }

    static void click(String text) {
        Drawn d = at(text);
        screen().m_6375_(d.x(), d.y(), 0);
    }

    static void openWithBook() {
        // The book goes into the first slot of that inventory list so the main hand holds it when
        // used.
        player.m_150109_().f_35974_.set(0, new ItemStack(ModItems.MASTER_COOKBOOK.get()));
        host.use(player, InteractionHand.MAIN_HAND);
        // One tick brings the server's dish list and opens the screen.
        host.tick();
        assertInstanceOf(CookbookScreen.class, screen());
    }

    @Test
    void theMasterCookbookOpensTheListing() {
        Minecraft.m_91087_().m_91152_(null);
        openWithBook();
        // 13 / 13: every dish matches the empty search, and names follow the Cookbook title in
        // name order.
        assertEquals(List.of("Cookbook", "Baked Potato", "Beetroot Soup", "Bread"), seen("13 / 13", "Golden Carrot").subList(0, 4));
    }

    @Test
    void theCookbookStandOpensTheListing() {
        Minecraft.m_91087_().m_91152_(null);
        ItemStack stand = new ItemStack(ModItems.COOKBOOK_STAND.get());
        player.m_150109_().f_35974_.set(0, stand);
        BlockPos ground = new BlockPos(2, 63, 0);
        host.setBlock(host.overworld(), ground, "minecraft:stone");
        host.useOn(player, ground);
        // Placing the stand uses up the stack and opens nothing.
        assertTrue(stand.m_41619_());
        assertNull(screen());
        // Using the placed stand above the stone opens the book after a tick.
        host.useOn(player, ground.m_7494_());
        host.tick();
        assertInstanceOf(CookbookScreen.class, screen());
        seen("13 / 13", "Baked Potato");
    }

    @Test
    void searchFiltersByNameOrIdAndSortCyclesAndFlips() {
        openWithBook();
        host.type("steak");
        // The search shows 1 of 13.
        assertEquals(List.of("Steak", "1 / 13"), texts().subList(1, 3));
        host.type("\b\b\b\b\bminecraft:cook"); // no name holds it: only ids do
        // Five dishes match by id, Steak and Cookie among them.
        seen("5 / 13", "Steak", "Cookie");
        // Fourteen backspaces clear minecraft:cook.
        host.type("\b".repeat(14));
        click("Sort: Name");
        // The hunger sort starts descending, with the value drawn before each name.
        assertEquals(List.of("10", "Rabbit Stew", "8", "Cooked Porkchop"), seen("Sort: Hunger", "Desc").subList(1, 5));
        click("Desc");
        // Ascending starts with Cookie at 2 and the enchanted golden apple at 4.
        assertEquals(List.of("2", "Cookie", "4", "Enchanted Golden Apple"), seen("Asc").subList(1, 5));
        click("Sort: Hunger");
        // Golden carrot leads on saturation: 6 × 1.2 × 2 = 14.4.
        assertEquals(List.of("14.4", "Golden Carrot"), seen("Sort: Saturation", "Desc").subList(1, 3));
        click("Sort: Saturation");
        // Going back to name order keeps ascending.
        assertEquals("Baked Potato", seen("Sort: Name", "Asc").get(1));
        click("Asc");
        // Flipping to descending puts Steak first.
        assertEquals("Steak", seen("Desc").get(1));
    }

    @Test
    void aDishShowsLoadingThenItsBreakdown() {
        openWithBook();
        click("Enchanted Golden Apple");
        // Before the reply the detail shows Loading...
        seen("Loading...");
        host.tick();
        // The apple makes 1, needs Sous Chef, and shows hunger 4 and saturation 4 × 1.2 × 2 = 9.6;
        // a starred line is a group base, and the stew appears as its own bases.
        List<String> t = seen("Makes 1", "Needs Sous Chef", "4", "9.6", "2x Egg", "1x Apple *", "1x Bowl", "1x Brown Mushroom *", "1x Carrot", "Utensils");
        // 1x Potato lies below the visible part of the list, and Loading... is gone.
        assertFalse(t.contains("1x Potato") || t.contains("Loading..."));
        GuiGraphics g = host.render(0, 0);
        // Icons are drawn one pixel above their numbers: two on the hunger row and five on the
        // saturation row.
        int h = at("4").y() - 1, s = at("9.6").y() - 1;
        assertEquals(List.of(h, h, s, s, s, s, s), g.drawn.stream().filter(d -> d.text().endsWith("@52,27")).map(Drawn::y).toList());
        // The pan tag's iron sword is drawn as the utensil.
        assertTrue(g.drawn.stream().anyMatch(d -> d.kind().equals("item") && d.text().equals("minecraft:iron_sword")));
        Drawn apple = at("1x Apple *");
        List<String> tip = host.render(apple.x(), apple.y()).drawn.stream().filter(d -> d.kind().equals("tooltip")).map(Drawn::text).toList();
        // The tooltip lists the group's 14 options in id order, 12 of them from Apple to Red
        // Mushroom, then the remaining 2 as a count.
        assertEquals(List.of("Any of:", " Apple", " Raw Beef"), tip.subList(0, 3));
        assertEquals(List.of(" Red Mushroom", "and 2 more"), tip.subList(12, 14));
    }

    @Test
    void theIngredientListScrollsByWheelAndBar() {
        openWithBook();
        click("Enchanted Golden Apple");
        host.tick();
        Drawn egg = at("2x Egg");
        // The wheel over the ingredient list scrolls it down.
        screen().m_6050_(egg.x(), egg.y(), -1);
        assertFalse(seen("1x Apple *", "1x Potato").contains("2x Egg"));
        // The scroll bar is the drawn 5x80 element.
        Drawn bar = host.render(0, 0).drawn.stream().filter(d -> d.text().equals("5x80")).findFirst().orElseThrow();
        // Clicking its bottom jumps to the end of the list.
        screen().m_6375_(bar.x(), bar.y() + 79, 0);
        assertFalse(seen("1x Raw Rabbit", "1x Sugar").contains("1x Bowl"));
        // Dragging 79 up returns to the top.
        screen().m_7979_(bar.x(), bar.y(), 0, 0, -79);
        seen("2x Egg");
        // After release, dragging no longer scrolls.
        screen().m_6348_(bar.x(), bar.y(), 0);
        screen().m_7979_(bar.x(), bar.y() + 79, 0, 0, 79); // released: no longer dragging
        assertFalse(seen("2x Egg").contains("1x Sugar"));
    }

    @Test
    void onlyTheSelectedKnownDishIsAnswered() {
        openWithBook();
        click("Cookie");
        click("Bread");
        ModNetwork.CHANNEL.sendToServer(new CookbookPayloads.Ask(new ResourceLocation("minecraft:cookie"))); // a late reply for Cookie
        host.tick();
        // The screen still shows Bread, ignoring the stale Cookie reply.
        assertFalse(seen("Makes 1", "3x Wheat").contains("Makes 8"));
        // a dish the server doesn't know: its Ask gets no answer
        Minecraft.m_91087_().m_91152_(new CookbookScreen(List.of(new ResourceLocation("ctest:gone"))));
        // The unknown id is drawn as Air.
        click("Air");
        host.tick(5);
        assertFalse(seen("Loading...").contains("Makes 1"));
    }

    @Test
    void rankFollowsTheTreeDepthWhileSkillIsOnAndTheBookListsOnlyNutrition() {
        // The server index counts the gold block as a dish, yet the book leaves it out.
        assertTrue(KitchenService.index(host.server()).dishes().contains("minecraft:gold_block")); // a tool-made dish, no food
        openWithBook();
        assertFalse(texts().contains("Block of Gold"));
        host.type("steak");
        click("Steak");
        host.tick();
        seen("Makes 1", "Needs Line Cook", "1x Raw Beef");
        int s = at("12.8").y() - 1; // 8 x 0.8 x 2: six haunches and a half
        assertEquals(List.of(s), host.render(0, 0).drawn.stream().filter(d -> d.text().endsWith("@61,27")).map(Drawn::y).toList());
        // With skill off, a fresh selection asks again and the reply has no Needs line; finally
        // restores the setting for the other tests.
        host.setConfig("skill.enabled", false);
        try {
            click("Steak");
            seen("Loading...");
            host.tick();
            assertTrue(seen("Makes 1").stream().noneMatch(t -> t.startsWith("Needs")));
        } finally {
            host.setConfig("skill.enabled", true);
        }
    }
}
