package com.zalberio.chefsforblockheads.planner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An ordered list of crafts plus the items taken from stock to perform them. */
public final class Plan {

    /** One craft. {@code consumed} holds one concrete item id per input slot, indexed to
     *  {@link RecipeNode#inputs()}. */
    public record Step(RecipeNode recipe, List<String> consumed) {}

    /**
     * Steps are in the order they must be performed; each craft's inputs are produced by earlier
     * steps or taken from stock.
     */
    private final List<Step> steps = new ArrayList<>();
    private final Map<String, Integer> taken = new LinkedHashMap<>();

    public List<Step> steps() { return steps; }

    /** Items taken straight from stock, item id -> count. */
    public Map<String, Integer> fromStorage() { return taken; }

    void addStep(Step s) { steps.add(s); }

    /**
     * Repeated takes of the same item add up, so each id appears once in insertion order.
     */
    void addTaken(String item, int n) { taken.merge(item, n, Integer::sum); }

    /** recipe id -> number of crafts. */
    public Map<String, Integer> summary() {
        // Rebuilt on each call from the step list, so it always matches the current steps.
        Map<String, Integer> m = new LinkedHashMap<>();
        for (Step s : steps) m.merge(s.recipe().id(), 1, Integer::sum);
        return m;
    }
}
