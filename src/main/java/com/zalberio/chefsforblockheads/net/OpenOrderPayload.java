package com.zalberio.chefsforblockheads.net;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/**
 * Opens the order screen for a chef: the dishes it offers, with the chef's
 * rank and experience.
 */
public record OpenOrderPayload(int chefId, List<OpenOrderPayload.Dish> dishes, int rank, int xp, int nextXp) {

    /** A dish, the most that can be ordered and the rank it needs. */
    public record Dish(ResourceLocation item, int max, int needRank) {}

    /**
     * Field order must match decode.
     */
    public static void encode(OpenOrderPayload p, FriendlyByteBuf buf) {
        buf.m_130130_(p.chefId());
        buf.m_130130_(p.dishes().size());
        for (Dish d : p.dishes()) {
            buf.m_130085_(d.item());
            buf.m_130130_(d.max());
            buf.m_130130_(d.needRank());
        }
        // Rank and next xp travel shifted by one so -1 becomes non-negative; xp is sent as is.
        buf.m_130130_(p.rank() + 1); buf.m_130130_(p.xp()); buf.m_130130_(p.nextXp() + 1);
    }

    public static OpenOrderPayload decode(FriendlyByteBuf buf) {
        int id = buf.m_130242_();
        int n = buf.m_130242_();
        List<Dish> dishes = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            dishes.add(new Dish(buf.m_130281_(), buf.m_130242_(), buf.m_130242_()));
        }
        // Subtracts the one again from rank and next xp only.
        return new OpenOrderPayload(id, dishes, buf.m_130242_() - 1, buf.m_130242_(), buf.m_130242_() - 1);
    }
}
