package com.zalberio.chefsforblockheads.village;

import com.zalberio.chefsforblockheads.ChefsForBlockheads;
import com.zalberio.chefsforblockheads.Config;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.fml.ModList;

/**
 * Who may use a chef: its owner, server operators (if configured), and members of
 * the owner's team (if configured and FTB Teams is installed).
 */
public final class ChefAccess {

    /**
     * Set after the first failed FTB Teams query and never cleared, so team sharing stays off
     * until the server restarts.
     */
    private static boolean teamsFailed;

    private ChefAccess() {}

    public static boolean canUse(ServerPlayer player, Villager chef) {
        Optional<UUID> owner = ChefData.owner(chef);
        if (owner.isEmpty()) {
            return false;
        }
        // The owner check comes first and needs no config lookup; an unowned chef was already
        // refused above, so even operators can't use an unhired chef.
        if (owner.get().equals(player.m_20148_())) {
            return true;
        }
        // Permission level 2 is the usual operator level for commands.
        if (Config.operatorsCanUse() && player.m_20310_(2)) {
            return true;
        }
        return Config.teamMembersCanUse() && sameTeam(owner.get(), player.m_20148_());
    }

    private static boolean sameTeam(UUID a, UUID b) {
        // Checking the mod list first keeps the nested FtbTeams class, and with it the FTB API
        // classes, from ever loading when FTB Teams is absent.
        if (teamsFailed || !ModList.get().isLoaded("ftbteams")) {
            return false;
        }
        try {
            return FtbTeams.sameTeam(a, b);
        } catch (RuntimeException | LinkageError e) {
            // Stop querying FTB Teams after the first failure and log why team sharing is off.
            teamsFailed = true;
            ChefsForBlockheads.LOGGER.error("FTB Teams is installed but could not be queried; "
                    + "chefs are only shared with their owners", e);
            return false;
        }
    }

    /** Kept in its own class so FTB classes only load once we know FTB Teams is present. */
    private static final class FtbTeams {
        static boolean sameTeam(UUID a, UUID b) {
            FTBTeamsAPI.API api = FTBTeamsAPI.api();
            // Before the team manager has loaded, players count as not sharing a team.
            return api.isManagerLoaded() && api.getManager().arePlayersInSameTeam(a, b);
        }
    }
}
