// Stand-in for FTB Teams' TeamManager.
package dev.ftb.mods.ftbteams.api;

import java.util.UUID;

public interface TeamManager {
    boolean arePlayersInSameTeam(UUID a, UUID b);
}
