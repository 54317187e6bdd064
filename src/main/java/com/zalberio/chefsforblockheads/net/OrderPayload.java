/*
 * Carries a player's order of count dishes from the chef chefId; decode reads the three fields
 * back in the order encode writes them.
 */
package com.zalberio.chefsforblockheads.net;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/** The player ordered a dish from a chef. */
public record OrderPayload(int chefId, ResourceLocation dish, int count) {

    public static void encode(OrderPayload p, FriendlyByteBuf buf) {
        buf.m_130130_(p.chefId()); buf.m_130085_(p.dish()); buf.m_130130_(p.count());
    }

    public static OrderPayload decode(FriendlyByteBuf buf) {
        return new OrderPayload(buf.m_130242_(), buf.m_130281_(), buf.m_130242_());
    }
}
