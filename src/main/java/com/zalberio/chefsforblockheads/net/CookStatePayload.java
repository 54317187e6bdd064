package com.zalberio.chefsforblockheads.net;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/**
 * Sends a chef's current cooking progress to the client: the dish, how many,
 * the steps done, when it is due and whether cooking is active.
 */
public record CookStatePayload(int chefId, ResourceLocation dish, int count, int stepsDone, int totalSteps,
                               long dueGameTime, int stepTicks, int totalTicks, boolean active) {

    /**
     * Field order must match decode exactly; ints go as variable-length ints, the due time as a
     * fixed long.
     */
    public static void encode(CookStatePayload p, FriendlyByteBuf buf) {
        buf.m_130130_(p.chefId());
        buf.m_130085_(p.dish());
        buf.m_130130_(p.count());
        buf.m_130130_(p.stepsDone());
        buf.m_130130_(p.totalSteps());
        buf.writeLong(p.dueGameTime());
        buf.m_130130_(p.stepTicks());
        buf.m_130130_(p.totalTicks());
        buf.writeBoolean(p.active());
    }

    /**
     * Reads the fields in the same order encode writes them.
     */
    public static CookStatePayload decode(FriendlyByteBuf buf) {
        return new CookStatePayload(buf.m_130242_(), buf.m_130281_(), buf.m_130242_(), buf.m_130242_(), buf.m_130242_(),
                buf.readLong(), buf.m_130242_(), buf.m_130242_(), buf.readBoolean());
    }
}
