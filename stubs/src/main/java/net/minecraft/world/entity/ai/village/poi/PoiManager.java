// Stand-in for Minecraft's PoiManager: the POIs of the blocks placed in a level, with their free tickets.
package net.minecraft.world.entity.ai.village.poi;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.block.state.BlockState;

public class PoiManager {
    public enum Occupancy {
        HAS_SPACE(r -> r.freeTickets() > 0), IS_OCCUPIED(r -> r.freeTickets() < r.type().value().f_27326_()), ANY(r -> true);

        private final Predicate<PoiRecord> test;

        Occupancy(Predicate<PoiRecord> test) {
            this.test = test;
        }
    }

    private final Map<BlockPos, PoiRecord> records = new LinkedHashMap<>();

    /** Called when a block is set: the state's POI, if any, replaces what stood there. */
    public void blockChanged(BlockPos pos, BlockState state) {
        records.remove(pos);
        PoiTypes.m_218075_(state).ifPresent(type -> records.put(pos, new PoiRecord(pos, type)));
    }

    public PoiRecord record(BlockPos pos) { return records.get(pos); }

    public Stream<PoiRecord> m_27181_(Predicate<Holder<PoiType>> type, BlockPos pos, int radius, Occupancy occupancy) { // getInRange
        return records.values().stream().filter(r -> r.pos().m_123331_(pos) <= (double) radius * radius
                && type.test(r.type()) && occupancy.test.test(r));
    }
}
