/*
 * Checks ChefRank's pure lookups: the rank index an XP total reaches, the rank index whose depth
 * cap fits a recipe depth, and byIndex clamping out-of-range indexes.
 */
package com.zalberio.chefsforblockheads.chef;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ChefRankTest {

    @Test
    void indexForXpIsHighestThresholdReached() {
        int[] xp = {0, 100, 400, 1200, 3000};
        // 99 falls short of 100, so the index stays 0; exactly 100 reaches 1.
        assertEquals(0, ChefRank.indexForXp(99, xp));
        assertEquals(1, ChefRank.indexForXp(100, xp));
        assertEquals(2, ChefRank.indexForXp(1199, xp));
        assertEquals(4, ChefRank.indexForXp(99_999, xp));
    }

    @Test
    void indexForDepthIsFirstCapThatFitsElseLast() {
        int[] caps = {1, 2, 3, 4, 6};
        assertEquals(0, ChefRank.indexForDepth(1, caps));
        assertEquals(2, ChefRank.indexForDepth(3, caps));
        // 5 passes cap 4 and fits cap 6 at index 4; 9 fits no cap and still gets the last index.
        assertEquals(4, ChefRank.indexForDepth(5, caps));
        assertEquals(4, ChefRank.indexForDepth(9, caps));
    }

    @Test
    void byIndexClampsToEnds() {
        // -1 clamps to the first rank and 99 to the last.
        assertEquals(ChefRank.LINE_COOK, ChefRank.byIndex(-1));
        assertEquals(ChefRank.SOUS_CHEF, ChefRank.byIndex(2));
        assertEquals(ChefRank.MASTER_CHEF, ChefRank.byIndex(99));
    }
}
