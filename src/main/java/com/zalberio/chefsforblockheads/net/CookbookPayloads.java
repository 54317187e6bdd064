package com.zalberio.chefsforblockheads.net;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/**
 * The cookbook messages: open the book, ask about a dish, and the answer.
 * Each is a record with a static {@code encode}/{@code decode} pair.
 */
public final class CookbookPayloads {

    private CookbookPayloads() {}

    /**
     * Writes a count first, then each id; readIds relies on that count.
     */
    private static void writeIds(FriendlyByteBuf buf, List<ResourceLocation> ids) {
        buf.m_130130_(ids.size());
        ids.forEach(buf::m_130085_);
    }

    private static List<ResourceLocation> readIds(FriendlyByteBuf buf) {
        // The count comes from the sender and sizes the list directly.
        int n = buf.m_130242_();
        List<ResourceLocation> out = new ArrayList<>(n);
        for (int i = 0; i < n; i++) out.add(buf.m_130281_());
        return out;
    }

    /** The dishes the book can show. */
    public record OpenBook(List<ResourceLocation> dishes) {
        /**
         * Wire format is just the id list.
         */
        public static void encode(OpenBook p, FriendlyByteBuf buf) {
            writeIds(buf, p.dishes());
        }

        public static OpenBook decode(FriendlyByteBuf buf) {
            return new OpenBook(readIds(buf));
        }
    }

    /** Asks the server about a dish. */
    public record Ask(ResourceLocation dish) {
        public static void encode(Ask p, FriendlyByteBuf buf) {
            buf.m_130085_(p.dish());
        }

        public static Ask decode(FriendlyByteBuf buf) {
            return new Ask(buf.m_130281_());
        }
    }

    /**
     * One ingredient line: {@code count} of {@code item}, and the alternatives
     * that can be used instead.
     */
    public record Line(ResourceLocation item, int count, List<ResourceLocation> alternatives) {}

    /**
     * The answer to an {@link Ask}: how many the dish makes, its base ingredients,
     * the tools it needs and the rank needed to cook it.
     */
    public record Breakdown(ResourceLocation dish, int makes, List<Line> bases, List<ResourceLocation> tools, int needRank) {
        /**
         * Each line is item, count, then its own alternative list; decode reads them in the same
         * order.
         */
        public static void encode(Breakdown p, FriendlyByteBuf buf) {
            buf.m_130085_(p.dish());
            buf.m_130130_(p.makes());
            buf.m_130130_(p.bases().size());
            for (Line l : p.bases()) {
                buf.m_130085_(l.item());
                buf.m_130130_(l.count());
                writeIds(buf, l.alternatives());
            }
            writeIds(buf, p.tools());
            // Rank travels as rank + 1 so that -1 is sent as a non-negative value.
            buf.m_130130_(p.needRank() + 1);
        }

        public static Breakdown decode(FriendlyByteBuf buf) {
            ResourceLocation dish = buf.m_130281_();
            int makes = buf.m_130242_();
            int n = buf.m_130242_();
            List<Line> lines = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                lines.add(new Line(buf.m_130281_(), buf.m_130242_(), readIds(buf)));
            }
            List<ResourceLocation> tools = readIds(buf);
            // Undoes the +1 shift, so a sent 0 becomes -1 again.
            return new Breakdown(dish, makes, lines, tools, buf.m_130242_() - 1);
        }
    }
}
