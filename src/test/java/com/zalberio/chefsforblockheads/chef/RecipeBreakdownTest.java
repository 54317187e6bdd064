/*
 * Builds small recipe graphs by hand and checks what RecipeBreakdown derives for a dish: base
 * ingredients with counts and alternatives, tools, output count, crafting depth and number of
 * crafts. Items are plain id strings, so the cases need no game registry.
 */
package com.zalberio.chefsforblockheads.chef;

import static org.junit.jupiter.api.Assertions.*;

import com.zalberio.chefsforblockheads.chef.RecipeBreakdown.Base;
import com.zalberio.chefsforblockheads.chef.RecipeBreakdown.Result;
import com.zalberio.chefsforblockheads.planner.RecipeNode;
import java.util.*;
import org.junit.jupiter.api.Test;

class RecipeBreakdownTest {

    /** Each input is "a|b" for a group of alternatives. */
    static RecipeNode r(String out, int n, Map<String, Integer> returns, String... in) {
        // The recipe id is the output plus _recipe, typed minecraft:crafting, with no tool slots;
        // each input string becomes one slot's set of accepted ids.
        return new RecipeNode(out + "_recipe", "minecraft:crafting",
                Arrays.stream(in).map(s -> Set.of(s.split("\\|"))).toList(), List.of(), out, n, returns);
    }

    static RecipeNode r(String out, int n, String... in) { return r(out, n, Map.of(), in); }

    static Result of(String dish, RecipeNode... nodes) { return RecipeBreakdown.forNodes(List.of(nodes)).breakdown(dish); }

    /**
     * A base names the chosen item, its count and, for a group, every accepted id.
     */
    static Base base(String item, int count, String... alts) { return new Base(item, count, List.of(alts)); }

    @Test
    void basesAreCountedPerCraftWithMultiOutputRecipesCostingOneCraft() {
        // The pie makes 2 per craft and needs one flour; flour makes 2, but one craft of it is
        // enough, so wheat counts 1, not 2.
        RecipeNode[] nodes = {r("mod:pie", 2, "mod:flour", "minecraft:apple", "minecraft:apple"),
                r("mod:flour", 2, "minecraft:wheat")};
        Result res = of("mod:pie", nodes);
        assertEquals(2, res.makes());
        assertEquals(List.of(base("minecraft:apple", 2), base("minecraft:wheat", 1)), res.bases());
        RecipeBreakdown rb = RecipeBreakdown.forNodes(List.of(nodes));
        // craftable is true for flour, which has a recipe among the nodes, and false for wheat,
        // which has none.
        assertTrue(rb.craftable("mod:flour"));
        assertFalse(rb.craftable("minecraft:wheat"));
    }

    @Test
    void baseFromMultiOptionGroupListsAllOptions() {
        // The pick is beetroot, first in id order, and all three ids are listed sorted.
        Result res = of("mod:salad", r("mod:salad", 1, "minecraft:potato|minecraft:carrot|minecraft:beetroot", "minecraft:bowl"));
        assertEquals(List.of(base("minecraft:beetroot", 1, "minecraft:beetroot", "minecraft:carrot", "minecraft:potato"),
                base("minecraft:bowl", 1)), res.bases());
    }

    @Test
    void groupPickPrefersRawThenVanillaOptions() {
        RecipeNode flour = r("mod:flour", 1, "mod:grain");
        // A raw option wins over a craftable one, though mod:flour sorts first.
        assertEquals(List.of(base("mod:zz_raw", 1, "mod:flour", "mod:zz_raw")),
                of("mod:pie", flour, r("mod:pie", 1, "mod:flour|mod:zz_raw")).bases());
        // Between raw options, minecraft:wheat wins over create:salt.
        assertEquals(List.of(base("minecraft:wheat", 1, "create:salt", "minecraft:wheat")),
                of("mod:pie", flour, r("mod:pie", 1, "minecraft:wheat|create:salt")).bases());
        // farmersdelight:rice also wins over create:salt, though salt sorts first.
        assertEquals(List.of(base("farmersdelight:rice", 1, "create:salt", "farmersdelight:rice")),
                of("mod:pie", flour, r("mod:pie", 1, "farmersdelight:rice|create:salt")).bases());
    }

    @Test
    void toolSlotsAndKnownToolGroupsAreToolsNotBases() {
        // The plate takes toast, slice and a plain mod:pan input; toast lists mod:pan as its tool
        // slot, and slice returns the knife from its knife|cleaver group.
        Result res = of("mod:plate", r("mod:plate", 1, "mod:toast", "mod:slice", "mod:pan"),
                new RecipeNode("mod:toast", "mod:cooking", List.of(Set.of("minecraft:bread")), List.of(Set.of("mod:pan")),
                        "mod:toast", 1, Map.of()),
                r("mod:slice", 1, Map.of("mod:knife", 1), "mod:knife|mod:cleaver", "minecraft:bread"));
        // mod:pan is a tool even as the plate's plain input, and the returned group is a tool
        // shown as mod:cleaver; only the two breads remain as bases.
        assertEquals(List.of("mod:pan", "mod:cleaver"), res.tools());
        assertEquals(List.of(base("minecraft:bread", 2)), res.bases());
    }

    @Test
    void returnedContainersOffsetBases() {
        RecipeNode milk = r("minecraft:milk_bucket", 1, "minecraft:bucket|mod:jug|mod:pail", "minecraft:wheat");
        // Each cheese or fondue craft gives one bucket back.
        Map<String, Integer> bucketBack = Map.of("minecraft:bucket", 1);
        // One milk spends one bucket and the cheese returns it, so no bucket base remains.
        assertEquals(List.of(base("minecraft:wheat", 1)),
                of("mod:cheese", milk, r("mod:cheese", 1, bucketBack, "minecraft:milk_bucket")).bases());
        // Two milks spend two buckets against one returned, leaving one bucket base with the
        // group's three options; wheat counts 2.
        assertEquals(List.of(base("minecraft:wheat", 2), base("minecraft:bucket", 1, "minecraft:bucket", "mod:jug", "mod:pail")),
                of("mod:fondue", milk, r("mod:fondue", 1, bucketBack, "minecraft:milk_bucket", "minecraft:milk_bucket")).bases());
    }

    @Test
    void cyclicItemsBecomeBases() {
        // a and b are made from each other.
        RecipeNode[] nodes = {r("mod:dish", 1, "mod:a"), r("mod:a", 1, "mod:b"), r("mod:b", 1, "mod:a")};
        Result dish = of("mod:dish", nodes);
        // a becomes a base, so the depth stays 1.
        assertEquals(List.of(base("mod:a", 1)), dish.bases());
        assertEquals(1, dish.depth());
        // Broken down from a, the loop stops at b instead.
        assertEquals(List.of(base("mod:b", 1)), of("mod:a", nodes).bases());
    }

    @Test
    void vanillaItemsUseVanillaRoutesElseBecomeBases() {
        // Bread has a modded dough route and a wheat route; pumpkin pie's only recipe needs
        // mod:spice.
        Result res = of("mod:sandwich", r("mod:sandwich", 1, "minecraft:bread", "minecraft:pumpkin_pie"),
                new RecipeNode("mod:bread_from_dough", "mod:baking", List.of(Set.of("mod:dough")), List.of(),
                        "minecraft:bread", 1, Map.of()),
                r("minecraft:bread", 1, "minecraft:wheat", "minecraft:wheat", "minecraft:wheat"),
                r("mod:dough", 1, "mod:flour"), r("minecraft:pumpkin_pie", 1, "mod:spice"));
        // Bread takes the wheat route with 3 wheat; the pie stays a base.
        assertEquals(List.of(base("minecraft:wheat", 3), base("minecraft:pumpkin_pie", 1)), res.bases());
    }

    @Test
    void depthIsDeepestCraftLevelAndCraftsAreSummed() {
        Result res = of("mod:dish", r("mod:dish", 1, "mod:x", "mod:y"), r("mod:x", 1, "mod:x2"),
                r("mod:x2", 1, "minecraft:egg"), r("mod:y", 1, "minecraft:milk"));
        // Depth follows the longest chain, dish → x → x2, for 3; crafts count dish, x, x2 and y,
        // for 4.
        assertEquals(3, res.depth());
        assertEquals(4, res.crafts());
        Result raw = of("minecraft:egg");
        // An item with no recipe needs no crafts and has depth 0.
        assertEquals(0, raw.depth());
        assertEquals(0, raw.crafts());
    }
}
