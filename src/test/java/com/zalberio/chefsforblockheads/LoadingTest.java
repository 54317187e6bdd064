/*
 * Loads the mod once into Host with a started world, then checks registration and config clamping.
 * The first test looks up each item, the block, the chef profession and its job site, the creative
 * tab and the chefs command. The second sets config values out of order and reads back the clamped
 * getters. Both tests share the one host built in load.
 */
package com.zalberio.chefsforblockheads;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalberio.chefsforblockheads.village.ModVillage;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

class LoadingTest {
    static Host host;

    @BeforeAll
    static void load() {
        host = Host.load();
        host.startWorld();
    }

    @Test
    void modLoadsRegistersAndLinksTheCookingTables() {
        // Every id must be in the item registry; the id is the failure message, so a missing one
        // is named.
        for (String id : List.of("chef_token", "village_compass", "chef_spoon", "master_chefs_cookbook", "cookbook_stand")) {
            assertTrue(BuiltInRegistries.f_257033_.m_7804_(new ResourceLocation("chefsforblockheads", id)), id);
        }
        // The stand is also a block, so it is checked in the block registry as well.
        assertTrue(BuiltInRegistries.f_256975_.m_7804_(new ResourceLocation("chefsforblockheads", "cookbook_stand")));
        assertEquals("chef", ModVillage.CHEF.get().f_35600_());
        // every cooking table state is the chef's job site now
        assertEquals(17, ModVillage.CHEF_STATION.get().f_27325_().size());
        // Each state must resolve, through the point-of-interest lookup, to the chef station key;
        // orElseThrow fails the test for a state with no point of interest.
        for (BlockState state : ModVillage.CHEF_STATION.get().f_27325_()) {
            assertTrue(PoiTypes.m_218075_(state).orElseThrow().m_203565_(ModVillage.CHEF_STATION_KEY));
        }
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.m_7804_(new ResourceLocation("chefsforblockheads", "chefsforblockheads")));
        assertTrue(host.commands().getRoot().getChildren().stream().anyMatch(c -> c.getName().equals("chefs")));
    }

    @Test
    void configClampsKeepRangesOrdered() {
        // Max set below min: the getter lifts max to min, so 40 reads back as 50.
        host.setConfig("hiring.minCost", 50);
        host.setConfig("hiring.maxCost", 40);
        assertEquals(50, Config.hireMaxCost());
        // Pull must exceed the stroll radius and teleport must exceed pull: 9 reads as 31, one
        // above 30, and 28 reads as 35.
        host.setConfig("tether.strollRadius", 30);
        host.setConfig("tether.pullDistance", 9);
        host.setConfig("tether.teleportDistance", 28);
        assertEquals(31, Config.pullDistance());
        assertEquals(35, Config.teleportDistance());
        // Depth caps are raised to stay non-decreasing: sous 2 and de cuisine 2 become 3 after
        // prep's 3, while the first entry is 1 and the last is unlimited.
        host.setConfig("skill.prepCookMaxDepth", 3);
        host.setConfig("skill.sousChefMaxDepth", 2);
        host.setConfig("skill.chefDeCuisineMaxDepth", 2);
        assertArrayEquals(new int[] {1, 3, 3, 3, Integer.MAX_VALUE}, Config.rankDepthCaps());
        // A sous chef threshold of 50 is lifted to the prep cook's 100, keeping the XP ladder
        // ordered.
        host.setConfig("skill.sousChefXp", 50);
        assertArrayEquals(new int[] {0, 100, 100, 1200, 3000}, Config.rankXpThresholds());
        // Peaceful difficulty still yields 4.0 guard damage.
        assertEquals(4.0f, Config.guardDamage(Difficulty.PEACEFUL));
    }
}
