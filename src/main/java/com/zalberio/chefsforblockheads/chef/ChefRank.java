package com.zalberio.chefsforblockheads.chef;

import net.minecraft.network.chat.Component;

/**
 * Chef qualification levels, lowest to highest. A rank limits how deep a dish the chef
 * can take orders for.
 */
public enum ChefRank {

    LINE_COOK("line_cook"),
    PREP_COOK("prep_cook"),
    SOUS_CHEF("sous_chef"),
    CHEF_DE_CUISINE("chef_de_cuisine"),
    MASTER_CHEF("master_chef");

    private final String key;

    ChefRank(String key) {
        this.key = key;
    }

    /** Translated display name. */
    public Component displayName() {
        return Component.m_237115_("rank.chefsforblockheads." + key);
    }

    public static ChefRank byIndex(int index) {
        ChefRank[] all = values();
        // Indexes out of range are clamped to the nearest end, so -1 gives LINE_COOK and 99 gives
        // MASTER_CHEF.
        return all[Math.max(0, Math.min(all.length - 1, index))];
    }

    /** Highest rank whose XP threshold is reached. */
    public static int indexForXp(int xp, int[] thresholds) {
        int rank = 0;
        // Starting at index 1 means the first threshold is never checked, so rank 0 is reached at
        // any XP; thresholds must be ascending.
        for (int i = 1; i < thresholds.length; i++) {
            if (xp >= thresholds[i]) rank = i;
        }
        return rank;
    }

    /**
     * The first rank whose depth cap fits the dish wins; anything deeper than every cap
     * maps to the last rank.
     */
    public static int indexForDepth(int depth, int[] depthCaps) {
        // The caps must go up with rank: with caps {2,3,4,5,6}, depth 4 needs rank 2, and depth 9
        // gives the last rank.
        for (int i = 0; i < depthCaps.length; i++) {
            if (depth <= depthCaps[i]) return i;
        }
        return depthCaps.length - 1;
    }
}
