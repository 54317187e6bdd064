package com.zalberio.chefsforblockheads.net;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;

/** The player clicked a position to use as an output spot. */
public record OutputSpotPayload(BlockPos pos) {

    /**
     * Written in packed block position form; decode reads the same form.
     */
    public static void encode(OutputSpotPayload p, FriendlyByteBuf buf) {
        buf.m_130064_(p.pos());
    }

    public static OutputSpotPayload decode(FriendlyByteBuf buf) {
        return new OutputSpotPayload(buf.m_130135_());
    }
}
