// Stand-in for Minecraft's PoiRecord: one POI with its tickets.
package net.minecraft.world.entity.ai.village.poi;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

public class PoiRecord {
    private final BlockPos pos;
    private final Holder<PoiType> type;
    private int freeTickets;

    public PoiRecord(BlockPos pos, Holder<PoiType> type) {
        this.pos = pos;
        this.type = type;
        this.freeTickets = type.value().f_27326_();
    }

    public BlockPos pos() { return pos; }
    public Holder<PoiType> type() { return type; }
    public int freeTickets() { return freeTickets; }

    /** A villager claims the POI as its job site. */
    public boolean acquireTicket() {
        if (freeTickets <= 0) return false;
        freeTickets--;
        return true;
    }
}
