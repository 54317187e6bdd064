package com.zalberio.chefsforblockheads.planner;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One recipe, flattened out of the RecipeManager so the planner has no Minecraft dependency.
 *
 * <p>{@code inputs} is a list of alternative-sets, one per real input slot: each slot is
 * satisfied by any one item in its set. {@code tools} holds slots that must be present but
 * are not consumed. {@code returns} lists items given back per craft.
 */
public record RecipeNode(
        String id,
        String kind,
        List<Set<String>> inputs,
        List<Set<String>> tools,
        String output,
        int outputCount,
        Map<String, Integer> returns
) {}
