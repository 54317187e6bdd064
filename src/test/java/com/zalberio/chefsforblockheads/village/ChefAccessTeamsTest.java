/*
 * Checks with FTB Teams loaded who may use a chef once it is linked to a kitchen. Owner and Tom
 * join team red and Rita joins blue. The owner interacts with the chef holding a cookbook, with 64
 * chef tokens in inventory slot 9. The owner then shift-uses the chef spoon on a cooking table and
 * interacts again to link the chef. After that, Tom reaches ChefOrderScreen. Rita, Tom with team
 * sharing switched off, and Tom while the team manager reports not loaded each leave
 * chef.m_7962_() pointing at themselves, and none of them gets an action-bar message.
 */
package com.zalberio.chefsforblockheads.village;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalberio.chefsforblockheads.client.ChefOrderScreen;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.Host;

class ChefAccessTeamsTest {
    static void hold(ServerPlayer p, String id, int n) {
        // Puts n of the item at index 0 of the player's f_35974_ list, replacing what was there;
        // the owner's spoon later replaces the cookbook the same way.
        p.m_150109_().f_35974_.set(0, new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id)), n));
    }

    @Test
    void membersOfTheOwnersTeamReachTheOrderMenuWhenAllowed() {
        Host host = Host.load("ftbteams");
        host.startWorld();
        ServerPlayer tom = host.join("Tom", 0, 64, 0, 0); // the local client's player
        ServerPlayer owner = host.join("Owner", 0, 64, 0, 0), rita = host.join("Rita", 0, 64, 0, 0);
        FTBTeamsAPI.API teams = FTBTeamsAPI.api();
        teams.setManagerLoaded(true);
        teams.join("red", owner.m_20148_());
        teams.join("red", tom.m_20148_());
        teams.join("blue", rita.m_20148_());

        Villager chef = host.spawnVillager(host.overworld(), 0, 64, 0, "chefsforblockheads:chef", 1);
        hold(owner, "chefsforblockheads:master_chefs_cookbook", 1);
        owner.m_150109_().f_35974_.set(9, new ItemStack(BuiltInRegistries.f_257033_.m_7745_(
                new ResourceLocation("chefsforblockheads:chef_token")), 64));
        host.interact(owner, chef);
        hold(owner, "chefsforblockheads:chef_spoon", 1);
        BlockPos table = new BlockPos(2, 64, 0);
        host.setBlock(host.overworld(), table, "cookingforblockheads:cooking_table");
        owner.setShiftKeyDown(true);
        host.useOn(owner, table);
        owner.setShiftKeyDown(false);
        host.interact(owner, chef);
        // The newest action-bar line is read because the earlier interactions may have posted
        // others.
        assertEquals("Chef linked to the kitchen at 2, 64, 0.", owner.actionBar.get(owner.actionBar.size() - 1).getString());

        host.interact(tom, chef);
        assertEquals("The chef is checking the kitchen...", tom.actionBar.get(0).getString());
        // Ticks up to 200 times until the client screen is a ChefOrderScreen; if it never opens,
        // tickUntil returns false and the test fails.
        assertTrue(host.tickUntil(() -> Minecraft.m_91087_().f_91080_ instanceof ChefOrderScreen, 200));
        // Opening the order screen leaves chef.m_7962_() null, unlike the refused players below,
        // who are left set there.
        assertNull(chef.m_7962_());

        host.interact(rita, chef); // another team
        assertEquals(rita, chef.m_7962_());
        host.setConfig("sharing.teamMembersCanUse", false);
        host.interact(tom, chef);
        assertEquals(tom, chef.m_7962_());
        host.setConfig("sharing.teamMembersCanUse", true);
        teams.setManagerLoaded(false); // teams not loaded yet: nobody shares one
        host.interact(rita, chef);
        host.interact(tom, chef);
        assertEquals(tom, chef.m_7962_());
        // Tom still has only the one message from his first visit, and Rita has none, so none of
        // the refused interactions posts an action-bar message.
        assertEquals(1, tom.actionBar.size());
        assertTrue(rita.actionBar.isEmpty());
    }
}
