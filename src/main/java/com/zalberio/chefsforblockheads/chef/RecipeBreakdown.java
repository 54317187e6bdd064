package com.zalberio.chefsforblockheads.chef;

import com.zalberio.chefsforblockheads.planner.RecipeNode;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Flattens a dish's recipe tree down to its raw ingredients, plus how deep
 * the chain goes, how many separate crafting steps it takes, and which tools
 * are needed along the way.
 *
 * Vanilla items are not expanded through mod-specific recipes: when a vanilla
 * item's chosen recipe needs an ingredient with no vanilla option, the item
 * itself becomes a base.
 */
public final class RecipeBreakdown {

    /**
     * Items reached at this depth are cut off as bases, bounding the recursion.
     */
    private static final int MAX_DEPTH = 10;

    /** A leaf the dish bottoms out on: the item, the amount, and — when it was
        picked from an input group with several options — all the options of
        that group. */
    public record Base(String item, int count, List<String> alternatives) {}
    public record Result(int makes, List<Base> bases, List<String> tools, int depth, int crafts) {}

    private final Map<String, List<RecipeNode>> byOutput = new HashMap<>();
    private final Map<String, Boolean> cyclic = new HashMap<>();
    private final Set<String> knownTools = new HashSet<>();

    private RecipeBreakdown(Collection<RecipeNode> nodes) {
        for (RecipeNode n : nodes) {
            byOutput.computeIfAbsent(n.output(), k -> new ArrayList<>()).add(n);
            // Every tool named by any recipe, plus every returned item, becomes a known tool, used
            // later to class input groups as tools.
            n.tools().forEach(knownTools::addAll);
            knownTools.addAll(n.returns().keySet());
        }
        // Leaner recipes first so repeated calls on the same item make the
        // same picks (pickRecipe also prefers vanilla routes on its own).
        for (List<RecipeNode> l : byOutput.values()) {
            // Fewest inputs first, ties by id, so pickRecipe's first match is stable across calls.
            l.sort(Comparator.comparingInt((RecipeNode r) -> r.inputs().size()).thenComparing(RecipeNode::id));
        }
    }

    public static RecipeBreakdown forNodes(Collection<RecipeNode> nodes) {
        return new RecipeBreakdown(nodes);
    }

    /** Is {@code item} something this index has a recipe FOR? Everything else
        is, by definition, a base material. */
    public boolean craftable(String item) {
        return byOutput.containsKey(item);
    }

    private static final class Acc {
        int count;
        Set<String> alternatives = new TreeSet<>();
    }

    /** Deterministic (same dish → same answer, scoring ties break by id). */
    public synchronized Result breakdown(String dish) {
        Map<String, Acc> bases = new LinkedHashMap<>();
        Set<String> tools = new LinkedHashSet<>();

        List<RecipeNode> options = byOutput.get(dish);
        int makes = 1;
        if (options != null && !options.isEmpty()) {
            // Only the output count is read here; expand picks the recipe again with its own path.
            RecipeNode first = pickRecipe(options, new ArrayDeque<>(), dish);
            if (first != null) {
                makes = first.outputCount();
            }
        }
        Map<String, Integer> returned = new HashMap<>();
        // stats[0] is the deepest craft level reached, stats[1] the summed craft count.
        int[] stats = new int[2]; // max depth, total crafts
        expand(dish, 1, new ArrayDeque<>(), bases, tools, returned, stats, 0, null);
        // Returned containers (buckets) offset rather than add a base.
        returned.forEach((item, back) -> {
            Acc a = bases.get(item);
            if (a != null) {
                // Example: three buckets of milk used and three buckets returned cancel to
                // nothing, and the bucket base is removed.
                a.count -= back;
                if (a.count <= 0) {
                    bases.remove(item);
                }
            }
        });
        List<Base> out = new ArrayList<>();
        bases.forEach((item, a) -> out.add(new Base(item, a.count,
                a.alternatives.size() > 1 ? new ArrayList<>(a.alternatives) : List.of())));
        // Largest counts first, ties by item id.
        out.sort(Comparator.comparingInt((Base b) -> -b.count()).thenComparing(Base::item));
        return new Result(makes, out, new ArrayList<>(tools), stats[0], stats[1]);
    }

    private void expand(String item, int units, Deque<String> path, Map<String, Acc> bases,
                        Set<String> tools, Map<String, Integer> returned, int[] stats, int depth,
                        Set<String> alternatives) {
        List<RecipeNode> options = byOutput.get(item);
        // Cycle checks are skipped at depth 0 so the dish itself is always expanded once.
        if (options == null || depth >= MAX_DEPTH || path.contains(item) || (depth > 0 && isCyclic(item))) {
            addBase(item, units, alternatives, bases);
            return;
        }
        RecipeNode r = pickRecipe(options, path, item);
        // A vanilla item whose chosen recipe is mod-specific becomes the base
        // instead of being expanded.
        if (r == null || (item.startsWith("minecraft:") && modSpecific(r))) {
            addBase(item, units, alternatives, bases);
            return;
        }
        // Ceiling division: needing 5 of a recipe that makes 4 takes 2 crafts, and each input is
        // then needed twice.
        int crafts = (units + r.outputCount() - 1) / r.outputCount();
        stats[0] = Math.max(stats[0], depth + 1);
        stats[1] += crafts;
        for (Set<String> need : r.tools()) {
            tools.add(representative(need, path));
        }
        // Returns scale with the craft count, not with the units asked for.
        r.returns().forEach((id, n) -> returned.merge(id, n * crafts, Integer::sum));
        // path holds the current chain; it is pushed before the inputs and popped in finally, so
        // recursion always restores it.
        path.push(item);
        try {
            for (Set<String> alt : r.inputs()) {
                // An input group made up of at least half known tools counts
                // as a tool, not as a material.
                if (alt.stream().filter(knownTools::contains).count() * 2 >= alt.size()) {
                    tools.add(representative(alt, path));
                    continue;
                }
                String pick = representative(alt, path);
                // Inputs are asked for per craft, so crafts, not units, is passed down.
                expand(pick, crafts, path, bases, tools, returned, stats, depth + 1, alt);
            }
        } finally {
            path.pop();
        }
    }

    /** Records a base, adding the input group it was picked from as its
        alternatives. */
    private static void addBase(String item, int units, Set<String> alternatives, Map<String, Acc> bases) {
        Acc a = bases.computeIfAbsent(item, k -> new Acc());
        a.count += units;
        if (alternatives != null) {
            a.alternatives.addAll(alternatives);
        }
    }

    private RecipeNode pickRecipe(List<RecipeNode> options, Deque<String> path, String item) {
        RecipeNode fallback = null;
        for (RecipeNode r : options) {
            boolean loops = false;
            for (Set<String> alt : r.inputs()) {
                // Only single-option groups count as loops; a group with choices can still avoid
                // the path through representative.
                if (alt.size() == 1 && path.contains(alt.iterator().next())) {
                    loops = true;
                    break;
                }
            }
            if (loops) {
                continue;
            }
            // For vanilla items the first mod-specific recipe is held back as a fallback and
            // returned only when no vanilla route exists.
            if (item.startsWith("minecraft:") && modSpecific(r)) {
                if (fallback == null) {
                    fallback = r;
                }
                continue;
            }
            return r;
        }
        return fallback;
    }

    /** The recipe has an input group with no vanilla option. */
    private static boolean modSpecific(RecipeNode r) {
        for (Set<String> alt : r.inputs()) {
            if (alt.stream().noneMatch(i -> i.startsWith("minecraft:"))) {
                return true;
            }
        }
        return false;
    }

    private String representative(Set<String> alt, Deque<String> path) {
        String best = null;
        int bestScore = Integer.MIN_VALUE;
        // TreeSet order makes ties go to the alphabetically first id.
        for (String c : new TreeSet<>(alt)) {
            if (path.contains(c)) {
                continue;
            }
            int score = 0;
            // Uncraftable or cyclic candidates score higher, as do vanilla (20) and then
            // farmersdelight (6) ids; scores add, so a vanilla raw item scores 30.
            if (!byOutput.containsKey(c) || isCyclic(c)) {
                score += 10;
            }
            if (c.startsWith("minecraft:")) {
                score += 20;
            } else if (c.startsWith("farmersdelight:")) {
                score += 6;
            }
            if (score > bestScore) {
                bestScore = score;
                best = c;
            }
        }
        // When every option is on the path, the set's first element is used anyway; expand then
        // treats it as a base.
        return best != null ? best : alt.iterator().next();
    }

    /** Whether the item can reach itself through recipe inputs within a
        bounded search; the answer is memoized per item. */
    private boolean isCyclic(String item) {
        // Cached per item for the lifetime of this index; node data never changes after
        // construction.
        return cyclic.computeIfAbsent(item, i -> reaches(i, i, new HashMap<>(), 0));
    }

    private boolean reaches(String from, String target, Map<String, Integer> seen, int depth) {
        List<RecipeNode> options = byOutput.get(from);
        // Search stops beyond depth 6, so longer cycles count as not cyclic. seen is shared across
        // branches and keeps the shallowest depth each input was explored at, so an input is
        // explored again only when reached on a shorter path.
        if (options == null || depth > 6) return false;
        for (RecipeNode r : options) {
            for (Set<String> alt : r.inputs()) {
                for (String input : alt) {
                    if (input.equals(target)) return true;
                    if (seen.getOrDefault(input, Integer.MAX_VALUE) <= depth) continue;
                    seen.put(input, depth);
                    if (reaches(input, target, seen, depth + 1)) return true;
                }
            }
        }
        return false;
    }
}
