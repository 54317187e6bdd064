package com.zalberio.chefsforblockheads.planner;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Recursive dependency planner: can we make X, and how many?
 *
 * <p>Search is depth-limited; stock is used first, then recipes producing the item are tried
 * in order, rolling back state when an alternative fails. Loops (a recipe reachable from its
 * own inputs) are cut by a path stack.
 */
public final class Planner {

    /** Cap on alternatives tried when an item has no stock, to bound the search. */
    private static final int MAX_DERIVE_CANDIDATES = 8;

    /**
     * Each list is sorted once in the constructor; obtain tries recipes in this order and the
     * first that succeeds wins.
     */
    private final Map<String, List<RecipeNode>> byOutput = new HashMap<>();
    private final int maxDepth;

    public Planner(Collection<RecipeNode> recipes, int maxDepth) {
        this.maxDepth = maxDepth;
        for (RecipeNode r : recipes) {
            byOutput.computeIfAbsent(r.output(), k -> new ArrayList<>()).add(r);
        }
        // Recipes with fewer inputs first, then by id.
        for (List<RecipeNode> l : byOutput.values()) {
            l.sort(Comparator.comparingInt((RecipeNode r) -> r.inputs().size()).thenComparing(RecipeNode::id));
        }
    }

    /** Every item some recipe can produce. */
    public Collection<String> craftableItems() { return byOutput.keySet(); }

    /**
     * Mutable stock and plan during a search; rolled back with {@link #mark} and {@link #restore}
     * when an alternative fails.
     */
    private static final class State {
        final Map<String, Integer> stock;
        final Plan plan = new Plan();

        State(Map<String, Integer> stock) {
            // A copy, so the caller's stock map is never changed by planning.
            this.stock = new HashMap<>(stock);
        }

        int has(String item) { return stock.getOrDefault(item, 0); }

        void take(String item, int n) {
            int left = has(item) - n;
            // Zero and negative remainders both drop the key, so has() reads 0 and the map holds
            // only positive counts.
            if (left <= 0) stock.remove(item); else stock.put(item, left);
        }

        void give(String item, int n) { stock.merge(item, n, Integer::sum); }
    }

    /**
     * Snapshot for rollback: a stock copy, the step count to truncate back to, and a copy of the
     * taken totals.
     */
    private record Mark(Map<String, Integer> stock, int steps, Map<String, Integer> taken) {}

    private static Mark mark(State s) {
        return new Mark(new HashMap<>(s.stock), s.plan.steps().size(), new LinkedHashMap<>(s.plan.fromStorage()));
    }

    private static void restore(State s, Mark m) {
        s.stock.clear();
        s.stock.putAll(m.stock());
        // Steps are only ever appended, so trimming back to the saved size undoes exactly the
        // steps added since the mark.
        while (s.plan.steps().size() > m.steps()) {
            s.plan.steps().remove(s.plan.steps().size() - 1);
        }
        s.plan.fromStorage().clear();
        s.plan.fromStorage().putAll(m.taken());
    }

    /**
     * Plan to obtain {@code count} of {@code target} given {@code stock} (id -> count) and
     * the chef's usable non-consumed {@code chefTools} (concrete item ids). Returns empty if
     * the target cannot be made within the depth limit.
     */
    public Optional<Plan> plan(Map<String, Integer> stock, Set<String> chefTools, String target, int count) {
        State st = new State(stock);
        // Depth starts at 0 with an empty path; a failed search discards the partial plan.
        if (!obtain(st, chefTools, target, count, 0, new ArrayDeque<>())) return Optional.empty();
        return Optional.of(st.plan);
    }

    /** How many of {@code target} can be had, trying up to {@code cap}. */
    public int maxCount(Map<String, Integer> stock, Set<String> chefTools, String target, int cap) {
        // Fails fast when even one cannot be made, so the doubling phase can assume lo = 1 works.
        if (plan(stock, chefTools, target, 1).isEmpty()) return 0;
        int lo = 1, hi = 2;
        // Doubling finds a bound: with cap 10, tries 2, 4, 8, then stops at 16 > cap, leaving lo 8
        // and hi 16.
        while (hi <= cap && plan(stock, chefTools, target, hi).isPresent()) { lo = hi; hi *= 2; }
        // Clamp so the binary search never reports more than cap; cap + 1 is the exclusive upper
        // bound.
        hi = Math.min(hi, cap + 1);
        // Invariant: lo is always feasible and hi is infeasible or beyond cap; this assumes
        // feasibility is monotonic in count.
        while (hi - lo > 1) {
            int mid = (lo + hi) >>> 1;
            if (plan(stock, chefTools, target, mid).isPresent()) lo = mid; else hi = mid;
        }
        return lo;
    }

    /** Every item transitively reachable from stock plus the chef's tools (ignoring overuse). */
    public Set<String> reachable(Map<String, Integer> stock, Set<String> chefTools) {
        // Over-approximation: counts are ignored and an item is reachable once any source exists,
        // used only to skip hopeless targets before the costlier plan calls.
        Set<String> reach = new HashSet<>(stock.keySet());
        boolean changed = true;
        while (changed) {
            changed = false;
            for (List<RecipeNode> list : byOutput.values()) {
                for (RecipeNode r : list) {
                    // Already-reached outputs are skipped so the loop ends once a full pass adds
                    // nothing.
                    if (reach.contains(r.output())) continue;
                    boolean ok = true;
                    for (Set<String> alt : r.inputs()) {
                        if (alt.stream().noneMatch(reach::contains)) { ok = false; break; }
                    }
                    for (int i = 0; ok && i < r.tools().size(); i++) {
                        // Tools must already be held or in stock; a tool that is only craftable
                        // does not count here.
                        if (r.tools().get(i).stream().noneMatch(t -> chefTools.contains(t) || stock.containsKey(t))) ok = false;
                    }
                    if (ok) { reach.add(r.output()); changed = true; }
                }
            }
        }
        return reach;
    }

    /**
     * Everything the chef can actually make now, with how many each, capped at {@code cap}
     * and sorted by item id.
     */
    public Map<String, Integer> makeable(Map<String, Integer> stock, Set<String> chefTools, int cap) {
        Map<String, Integer> out = new TreeMap<>();
        Set<String> reach = reachable(stock, chefTools);
        for (String item : byOutput.keySet()) {
            if (!reach.contains(item)) continue;
            Optional<Plan> one = plan(stock, chefTools, item, 1);
            // obtain(x,1) returns true with an empty step list when x is already in stock:
            // such items need no craft and are left out.
            if (one.isEmpty() || one.get().steps().isEmpty()) continue;
            int n = maxCount(stock, chefTools, item, cap);
            if (n > 0) out.put(item, n);
        }
        return out;
    }

    private boolean obtain(State st, Set<String> tools, String item, int n, int depth, Deque<String> path) {
        // Stock is used before any recipe is tried, so the plan never crafts what is already held.
        int use = Math.min(st.has(item), n);
        if (use > 0) { st.take(item, use); st.plan.addTaken(item, use); n -= use; }
        if (n == 0) return true;
        // A failure here leaves the items taken above in place; the caller's restore undoes them.
        if (depth >= maxDepth || path.contains(item)) return false;
        List<RecipeNode> options = byOutput.get(item);
        if (options == null) return false;
        path.push(item);
        try {
            for (RecipeNode r : options) {
                Mark m = mark(st);
                if (craftRecipe(st, tools, r, n, item, depth, path)) return true;
                // Undo the partial work of a failed recipe before trying the next one, so
                // alternatives never see its leftover stock or steps.
                restore(st, m);
            }
            return false;
        } finally {
            // Popped in finally so the path stays balanced on every return.
            path.pop();
        }
    }

    private boolean craftRecipe(State st, Set<String> tools, RecipeNode r, int n, String item, int depth, Deque<String> path) {
        // Tools are checked, not consumed; a tool in stock may still be consumed as an input by a
        // later slot.
        for (Set<String> need : r.tools()) {
            if (need.stream().noneMatch(t -> tools.contains(t) || st.has(t) > 0)) return false;
        }
        // Ceiling division: n 5 with outputCount 2 gives 3 crafts; the surplus 1 stays in stock.
        int crafts = (n + r.outputCount() - 1) / r.outputCount();
        for (int c = 0; c < crafts; c++) {
            List<String> consumed = new ArrayList<>();
            for (Set<String> alt : r.inputs()) {
                // Each slot is filled one item at a time, one level deeper; crafts repeat this per
                // craft, so a later craft can reuse surplus from earlier ones.
                String got = obtainAny(st, tools, alt, depth + 1, path);
                if (got == null) return false;
                consumed.add(got);
            }
            st.plan.addStep(new Plan.Step(r, consumed));
            // Output and returns go into stock, so the next craft or input slot can draw on them.
            st.give(r.output(), r.outputCount());
            r.returns().forEach(st::give);
        }
        // A later craft may have used up earlier output (a two-way conversion); then fewer than n
        // are left and this recipe fails. Else the n requested items are removed, leaving only
        // the surplus.
        if (st.has(item) < n) return false;
        st.take(item, n);
        return true;
    }

    /** Satisfy any one item of an input slot. Prefer the best-stocked item; else derive one in sorted order. */
    private String obtainAny(State st, Set<String> tools, Set<String> alt, int depth, Deque<String> path) {
        String best = null;
        for (String c : alt) {
            // Picks the item with most stock; ties go to the lexicographically smallest id so the
            // choice is deterministic.
            if (st.has(c) > 0 && (best == null || st.has(c) > st.has(best)
                    || (st.has(c) == st.has(best) && c.compareTo(best) < 0))) best = c;
        }
        if (best != null) { st.take(best, 1); st.plan.addTaken(best, 1); return best; }
        int tried = 0;
        // Sorted so derivation order is stable whatever the set's iteration order.
        for (String c : new TreeSet<>(alt)) {
            if (!byOutput.containsKey(c)) continue;
            // Only craftable candidates count toward the cap.
            if (tried++ >= MAX_DERIVE_CANDIDATES) break;
            Mark m = mark(st);
            if (obtain(st, tools, c, 1, depth, path)) return c;
            restore(st, m);
        }
        return null;
    }
}
