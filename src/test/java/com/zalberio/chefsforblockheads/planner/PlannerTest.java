/*
 * Tests Planner on small hand-built RecipeNode graphs whose item ids are plain strings. Each test
 * builds its own Planner from a recipe list and a depth limit, then asks for a plan, the largest
 * count it can make, or every makeable item, given a stock map and a set of tools. The assertions
 * pin step order, what is taken from storage, rollback of a failed alternative, loop and depth
 * cutoffs, tools that are never used up, and reuse of surplus output.
 */
package com.zalberio.chefsforblockheads.planner;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import org.junit.jupiter.api.Test;

class PlannerTest {

    /** Recipe {@code id} making {@code n} of {@code out}; each input is "a|b" for alternatives. */
    static RecipeNode r(String id, String out, int n, String... in) { return t(id, out, n, List.of(), in); }

    /**
     * Every node gets type "minecraft:crafting" and an empty returns map. Inputs and tools both
     * use the "a|b" form for alternatives.
     */
    static RecipeNode t(String id, String out, int n, List<String> tools, String... in) {
        return new RecipeNode(id, "minecraft:crafting", Arrays.stream(in).map(PlannerTest::alt).toList(),
                tools.stream().map(PlannerTest::alt).toList(), out, n, Map.of());
    }

    /**
     * The pipe is escaped because split takes a regex, in which a bare "|" would match the empty
     * string.
     */
    static Set<String> alt(String s) { return Set.of(s.split("\\|")); }

    static Planner planner(int depth, RecipeNode... rs) { return new Planner(List.of(rs), depth); }

    static List<String> ids(Plan p) { return p.steps().stream().map(s -> s.recipe().id()).toList(); }

    /**
     * Three wheat make one bread, so wheat stock divided by 3 gives the number of bread that can
     * be crafted.
     */
    static final RecipeNode BREAD = r("bread", "bread", 1, "wheat", "wheat", "wheat");

    @Test
    void planOrdersStepsAndReportsStorageAndSummary() {
        Planner pl = planner(8, BREAD, r("sandwich", "sandwich", 1, "bread", "ham"));
        Map<String, Integer> stock = new HashMap<>(Map.of("wheat", 6, "ham", 2));
        Plan p = pl.plan(stock, Set.of(), "sandwich", 2).orElseThrow();
        // Each sandwich is finished before the next bread is crafted, so steps interleave instead
        // of grouping by recipe.
        assertEquals(List.of("bread", "sandwich", "bread", "sandwich"), ids(p));
        assertEquals(List.of("bread", "ham"), p.steps().get(1).consumed());
        assertEquals(Map.of("wheat", 6, "ham", 2), p.fromStorage());
        // Summary entries come in first-crafted order, bread before sandwich.
        assertEquals(List.of(Map.entry("bread", 2), Map.entry("sandwich", 2)), List.copyOf(p.summary().entrySet()));
        assertEquals(Map.of("wheat", 6, "ham", 2), stock, "caller's stock untouched");
        // Five wheat make only one bread, so the second sandwich fails and the whole plan is
        // empty.
        assertTrue(pl.plan(Map.of("wheat", 5, "ham", 2), Set.of(), "sandwich", 2).isEmpty());
    }

    @Test
    void maxCountFindsLargestFeasibleCountUpToCap() {
        Planner pl = planner(8, BREAD);
        // 31 wheat at 3 each allow 10 bread; the cap of 7 then wins, and 2 wheat allow none.
        assertEquals(10, pl.maxCount(Map.of("wheat", 31), Set.of(), "bread", 64));
        assertEquals(7, pl.maxCount(Map.of("wheat", 31), Set.of(), "bread", 7));
        assertEquals(0, pl.maxCount(Map.of("wheat", 2), Set.of(), "bread", 64));
    }

    @Test
    void makeableLeavesOutStockedItemsAndCapsCounts() {
        Planner pl = planner(8, BREAD, r("toast", "toast", 1, "bread"), r("flour", "flour", 1, "wheat"),
                r("cake", "cake", 1, "egg"));
        Map<String, Integer> stock = Map.of("wheat", 7, "bread", 1);
        // Bread is already stocked, so it is left out. Flour is 7 from 7 wheat. Toast is 3: the
        // stocked bread plus 2 crafted from 6 wheat. Cake needs an egg, so it is absent.
        assertEquals(Map.of("flour", 7, "toast", 3), pl.makeable(stock, Set.of(), 64));
        assertEquals(Map.of("flour", 2, "toast", 2), pl.makeable(stock, Set.of(), 2));
    }

    @Test
    void stockIsUsedBeforeCrafting() {
        Planner pl = planner(8, BREAD, r("toast", "toast", 1, "bread"));
        // The stocked bread covers one of the two, so only one bread is crafted, from the 3 wheat.
        Plan p = pl.plan(Map.of("bread", 1, "wheat", 3), Set.of(), "bread", 2).orElseThrow();
        assertEquals(List.of("bread"), ids(p));
        assertEquals(Map.of("bread", 1, "wheat", 3), p.fromStorage());
        // The stocked bread covers the toast's input, so no bread step is added and the wheat
        // stays in storage.
        Plan q = pl.plan(Map.of("bread", 1, "wheat", 3), Set.of(), "toast", 1).orElseThrow();
        assertEquals(List.of("toast"), ids(q));
        assertEquals(Map.of("bread", 1), q.fromStorage());
    }

    @Test
    void failedAlternativeIsRolledBack() {
        // x_a sorts first, takes p, crafts m from wheat, then fails on z; x_b needs that p again.
        Planner pl = planner(8, r("x_a", "x", 1, "p", "m", "z"), r("x_b", "x", 1, "p", "wheat", "wheat"),
                r("m", "m", 1, "wheat"));
        Plan p = pl.plan(Map.of("p", 1, "wheat", 3), Set.of(), "x", 1).orElseThrow();
        assertEquals(List.of("x_b"), ids(p));
        // The wheat that x_a used to craft m is returned by the rollback, so storage gives only
        // x_b's 2 wheat and the single p.
        assertEquals(Map.of("p", 1, "wheat", 2), p.fromStorage());
    }

    @Test
    void recipeLoopsAreCut() {
        // With no stock, a and b only make each other, so the search ends empty instead of
        // recursing.
        assertTrue(planner(50, r("a1", "a", 1, "b"), r("b1", "b", 1, "a")).plan(Map.of(), Set.of(), "a", 1).isEmpty());
        Planner pl = planner(50, r("a1", "a", 1, "b"), r("b1", "b", 1, "a"), r("b2", "b", 1, "wheat"));
        assertEquals(List.of("b2", "a1"), ids(pl.plan(Map.of("wheat", 1), Set.of(), "a", 1).orElseThrow()));
        // A two-way conversion may not melt the first ingot back into the nuggets for the second.
        Planner conv = planner(8, r("ingot", "ingot", 1, "nugget", "nugget"), r("nuggets", "nugget", 2, "ingot"));
        assertTrue(conv.plan(Map.of("nugget", 2), Set.of(), "ingot", 2).isEmpty());
        // The first ingot uses both nuggets. A second ingot would need nuggets melted from the
        // first, so one is the most that can be made.
        assertEquals(1, conv.maxCount(Map.of("nugget", 2), Set.of(), "ingot", 64));
    }

    @Test
    void chainsDeeperThanMaxDepthFail() {
        RecipeNode[] chain = {r("c0", "c0", 1, "c1"), r("c1", "c1", 1, "c2"), r("c2", "c2", 1, "c3"), r("c3", "c3", 1, "raw")};
        // The chain is four crafts deep: a limit of 4 allows all four steps, and a limit of 3
        // rejects the plan.
        assertEquals(4, planner(4, chain).plan(Map.of("raw", 1), Set.of(), "c0", 1).orElseThrow().steps().size());
        assertTrue(planner(3, chain).plan(Map.of("raw", 1), Set.of(), "c0", 1).isEmpty());
    }

    @Test
    void toolsAreCheckedButNotConsumed() {
        Planner pl = planner(8, t("slice", "slice", 1, List.of("knife"), "bread"), r("plate", "plate", 1, "slice", "slice"));
        // The knife counts whether it is in the tool set or in stock, and storage gives only the 2
        // bread, so the knife is never consumed.
        assertTrue(pl.plan(Map.of("bread", 2), Set.of("knife"), "plate", 1).isPresent());
        Plan p = pl.plan(Map.of("bread", 2, "knife", 1), Set.of(), "plate", 1).orElseThrow();
        assertEquals(List.of("slice", "slice", "plate"), ids(p));
        assertEquals(Map.of("bread", 2), p.fromStorage());
        assertTrue(pl.plan(Map.of("bread", 2), Set.of(), "plate", 1).isEmpty());
    }

    @Test
    void surplusOutputIsKeptForLaterNeeds() {
        Planner pl = planner(8, r("dough", "dough", 4, "flour"), r("meal", "meal", 1, "dough", "dough"));
        // One flour makes 4 dough, so 5 dough need 2 runs, which is the 2 in the summary.
        assertEquals(Map.of("dough", 2), pl.plan(Map.of("flour", 2), Set.of(), "dough", 5).orElseThrow().summary());
        // The meal needs 2 dough. One flour makes 4, so the second dough comes from the first
        // run's surplus and only one dough step is needed.
        assertEquals(List.of("dough", "meal"), ids(pl.plan(Map.of("flour", 1), Set.of(), "meal", 1).orElseThrow()));
    }
}
