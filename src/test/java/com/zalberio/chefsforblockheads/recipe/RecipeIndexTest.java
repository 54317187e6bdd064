/*
 * Loads Farmer's Delight with a data pack of item tags: cookie in cannot_cook, bucket in utensils,
 * and the iron sword in a chefstest tool_knife tag. One test drives /chefs in a world kitchen to
 * show that a knife counts only on a rack and that a pot recipe's bowl is taken as an input. The
 * other two build a RecipeIndex from a RecipeManager holding only hand-made recipes. They check
 * which recipes become nodes, which outputs count as dishes, how tags split into tools and inputs,
 * and which remainders are returned.
 */
package com.zalberio.chefsforblockheads.recipe;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.zalberio.chefsforblockheads.planner.RecipeNode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.blay09.mods.balm.api.container.BalmContainerProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.SimpleRecipe;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;
import vectorwing.farmersdelight.common.crafting.CookingPotRecipe;

/** Farmer's Delight present: its recipes in the index, and the rules that make the index. */
class RecipeIndexTest {
    static Host host;

    @BeforeAll
    static void load(@TempDir Path dir) throws Exception {
        // These tag files go under the chefsforblockheads namespace, so they are read as the mod's
        // own cannot_cook and utensils tags.
        Path tags = Files.createDirectories(dir.resolve("data/chefsforblockheads/tags/items"));
        Files.writeString(tags.resolve("cannot_cook.json"), "{\"values\":[\"minecraft:cookie\"]}");
        Files.writeString(tags.resolve("utensils.json"), "{\"values\":[\"minecraft:bucket\"]}");
        // A tag whose path starts with tool_ counts as a kitchen tool, which is why the cake in
        // the dishes test becomes a dish.
        Files.writeString(Files.createDirectories(dir.resolve("data/chefstest/tags/items")).resolve("tool_knife.json"),
                "{\"values\":[\"minecraft:iron_sword\"]}");
        host = Host.load("farmersdelight").withDataPack(dir);
        host.startWorld();
    }

    static Item item(String id) {
        return BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id));
    }

    /** Ingredients written "minecraft:wheat" or "#ns:tag". */
    static List<Ingredient> in(String... ins) {
        // A leading "#" builds tag JSON from the rest of the string; anything else is read as a
        // single item.
        return Arrays.stream(ins).map(i -> Ingredient.fromJson(JsonParser.parseString(i.startsWith("#")
                ? "{\"tag\":\"" + i.substring(1) + "\"}" : "{\"item\":\"" + i + "\"}"))).toList();
    }

    static Recipe<?> r(String type, String out, String... ins) {
        // substring(10) strips the first ten characters, which fits only "minecraft:" ids; for
        // example cake with minecraft:crafting gives the id t:cake_crafting.
        return new SimpleRecipe(new ResourceLocation("t", out.substring(10) + "_" + type.substring(10)),
                BuiltInRegistries.f_256990_.m_7745_(new ResourceLocation(type)), in(ins), new ItemStack(item(out)));
    }

    static Recipe<?> pot(String out, String... ins) {
        return new CookingPotRecipe(new ResourceLocation("t", out.substring(10) + "_pot"),
                BuiltInRegistries.f_256990_.m_7745_(new ResourceLocation("farmersdelight:cooking")), in(ins), new ItemStack(item(out)), ItemStack.f_41583_);
    }

    static RecipeIndex index(Recipe<?>... rs) {
        // The index holds only the recipes passed in, while tags resolve against the running
        // server's registries.
        return RecipeIndex.build(new RecipeManager(List.of(rs)), host.server().m_206579_(), RecipeIndex.DEFAULT_TYPES, 2);
    }

    static Map<String, RecipeNode> byId(RecipeIndex index) {
        // Collectors.toMap throws on a repeated id, so every recipe given to one index needs a
        // distinct output and type pair.
        return index.nodes().stream().collect(Collectors.toMap(RecipeNode::id, n -> n));
    }

    @Test
    void farmersDelightKnifeMustSitOnARackAndPotContainerIsAnInput() {
        ServerLevel level = host.overworld();
        ServerPlayer op = host.join("Op", 0.5, 64, -2.5, 2);
        op.setRot(0, 20);
        BlockPos counter = new BlockPos(1, 64, 0);
        host.setBlock(level, new BlockPos(0, 64, 0), "cookingforblockheads:cooking_table");
        host.setBlock(level, counter, "cookingforblockheads:counter");
        host.setBlock(level, counter.m_7494_(), "cookingforblockheads:tool_rack");
        var box = ((BalmContainerProvider) level.m_7702_(counter)).getContainer();
        String[] stock = {"minecraft:beef", "minecraft:carrot", "minecraft:potato", "farmersdelight:iron_knife"};
        for (int i = 0; i < stock.length; i++) box.m_6836_(i, new ItemStack(item(stock[i])));
        // A knife in storage is no use: it must be on a rack.
        assertEquals(List.of("Cannot make 1 x farmersdelight:minced_beef from this kitchen."),
                host.command(op, "chefs plan farmersdelight:minced_beef").failures);
        ((BalmContainerProvider) level.m_7702_(counter.m_7494_())).getContainer().m_6836_(0, box.m_8020_(3).m_41620_(1));
        // Once the knife is on the rack the mince can be made, and storage gives only the beef;
        // the knife is not taken.
        assertEquals(List.of("Plan for 1 x farmersdelight:minced_beef:", " - farmersdelight:minced_beef x1",
                "Takes from storage: {minecraft:beef=1}"), host.command(op, "chefs plan farmersdelight:minced_beef").successes);
        assertTrue(host.command(op, "chefs dishes").successes.get(0).startsWith("Tool racks hold 1 utensils [farmersdelight:iron_knife]"));
        // The stew is served in a bowl: without one it can't be made.
        assertEquals(List.of("Cannot make 1 x farmersdelight:beef_stew from this kitchen."),
                host.command(op, "chefs plan farmersdelight:beef_stew").failures);
        // With a bowl in storage the stew plan crafts the mince first and then takes the bowl
        // along with the other inputs.
        box.m_6836_(3, new ItemStack(item("minecraft:bowl")));
        List<String> plan = host.command(op, "chefs plan farmersdelight:beef_stew").successes;
        assertEquals(List.of(" - farmersdelight:minced_beef x1", " - farmersdelight:beef_stew x1"), plan.subList(1, 3));
        assertTrue(plan.get(3).contains("minecraft:bowl=1"), plan.get(3));
    }

    @Test
    void dishesAreEdibleOutputsPotOutputsAndCraftsWithAKitchenTool() {
        // Stone and cookie are dropped: stone only has a tools/ tag and no use, and cookie is
        // tagged cannot_cook. The gold nugget and the wheat seeds stay as nodes but are not
        // dishes.
        RecipeIndex idx = index(
                r("minecraft:smelting", "minecraft:cooked_beef", "minecraft:beef"),        // edible
                pot("minecraft:sugar", "minecraft:wheat"),                                  // pot output
                r("minecraft:crafting", "minecraft:cake", "#chefstest:tool_knife", "minecraft:egg"), // tool_ tag
                r("minecraft:crafting", "minecraft:pumpkin", "minecraft:bucket", "minecraft:wheat"), // utensils tag
                // a tools/... tag is a tool, but does not make a dish: the nugget is kept only as the carrot's input
                r("minecraft:crafting", "minecraft:gold_nugget", "#forge:tools/knives", "minecraft:wheat"),
                r("minecraft:crafting", "minecraft:golden_carrot", "minecraft:gold_nugget", "minecraft:carrot"),
                r("minecraft:crafting", "minecraft:stone", "#forge:tools/knives", "minecraft:dirt"),
                r("minecraft:crafting", "minecraft:cookie", "minecraft:wheat", "minecraft:cocoa_beans"), // cannot_cook
                pot("minecraft:wheat_seeds", "minecraft:wheat"));                            // seeds
        assertEquals(Set.of("minecraft:cooked_beef", "minecraft:sugar", "minecraft:cake", "minecraft:pumpkin",
                "minecraft:golden_carrot"), idx.dishes());
        Map<String, RecipeNode> n = byId(idx);
        assertEquals(Set.of("t:cooked_beef_smelting", "t:sugar_pot", "t:cake_crafting", "t:pumpkin_crafting",
                "t:gold_nugget_crafting", "t:golden_carrot_crafting", "t:wheat_seeds_pot"), n.keySet());
        // The tool_knife tag resolves to the iron sword and moves into tools, which leaves the egg
        // as the cake's only input.
        assertEquals(List.of(Set.of("minecraft:iron_sword")), n.get("t:cake_crafting").tools());
        assertEquals(List.of(Set.of("minecraft:egg")), n.get("t:cake_crafting").inputs());
        assertEquals(List.of(Set.of("minecraft:bucket")), n.get("t:pumpkin_crafting").tools());
        // forge:tools/knives resolves to the Farmer's Delight iron knife, so that knife becomes
        // the nugget recipe's tool.
        assertEquals(List.of(Set.of("farmersdelight:iron_knife")), n.get("t:gold_nugget_crafting").tools());
        // Tools such as the knife and the bucket are part of the input universe alongside
        // ingredients like beef.
        assertTrue(idx.inputUniverse().containsAll(Set.of("farmersdelight:iron_knife", "minecraft:bucket", "minecraft:beef")));
    }

    @Test
    void unresolvableTagsAndSelfLoopsAreSkippedAndRemaindersReturned() {
        // The baked potato's tag resolves to nothing and cooked beef is made from itself, so
        // neither becomes a node.
        RecipeIndex idx = index(
                r("minecraft:smelting", "minecraft:baked_potato", "#chefstest:nothing"),
                r("minecraft:crafting", "minecraft:cooked_beef", "minecraft:cooked_beef"),
                r("minecraft:crafting", "minecraft:bread", "minecraft:milk_bucket", "minecraft:milk_bucket", "minecraft:wheat"),
                pot("minecraft:beetroot_soup", "minecraft:milk_bucket"));
        Map<String, RecipeNode> n = byId(idx);
        assertEquals(Set.of("t:bread_crafting", "t:beetroot_soup_pot"), n.keySet());
        // Each of the two milk buckets leaves a bucket, so the bread node returns 2 buckets.
        assertEquals(Map.of("minecraft:bucket", 2), n.get("t:bread_crafting").returns());
        // The pot recipe with a milk bucket input lists no returns.
        assertEquals(Map.of(), n.get("t:beetroot_soup_pot").returns());
    }
}
