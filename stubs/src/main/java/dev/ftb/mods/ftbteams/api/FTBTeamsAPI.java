// Stand-in for FTB Teams' API: a team manager that a run can put players in.
package dev.ftb.mods.ftbteams.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class FTBTeamsAPI {
    private static final API INSTANCE = new API();

    private FTBTeamsAPI() {}

    public static API api() { return INSTANCE; }

    public static final class API {
        private final Map<UUID, String> teamOf = new HashMap<>();
        private final TeamManager manager = (a, b) -> teamOf.containsKey(a) && teamOf.get(a).equals(teamOf.get(b));
        private boolean loaded;

        public boolean isManagerLoaded() { return loaded; }
        public TeamManager getManager() { return manager; }
        /**
         * setManagerLoaded, join and reset have no counterpart in FTB Teams' API.
         */
        public void setManagerLoaded(boolean loaded) { this.loaded = loaded; }
        public void join(String team, UUID player) { teamOf.put(player, team); }
        public void reset() { teamOf.clear(); }
    }
}
