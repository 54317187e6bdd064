// Stand-in for Minecraft's PoiTypes: the block-state-to-POI lookup villagers use to find job sites.
package net.minecraft.world.entity.ai.village.poi;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.world.level.block.state.BlockState;

public final class PoiTypes {
    private static final Map<BlockState, Holder<PoiType>> TYPE_BY_STATE = new HashMap<>();

    private PoiTypes() {}

    /**
     * Always empty: nothing calls the private registration, so no state maps to a POI.
     */
    public static Optional<Holder<PoiType>> m_218075_(BlockState state) { // forState
        return Optional.ofNullable(TYPE_BY_STATE.get(state));
    }

    private static void m_246216_(Holder<PoiType> type, Set<BlockState> states) { // registerBlockStates
        states.forEach(state -> {
            if (TYPE_BY_STATE.put(state, type) != null) throw new IllegalStateException(state + " is defined in more than one PoI type");
        });
    }
}
