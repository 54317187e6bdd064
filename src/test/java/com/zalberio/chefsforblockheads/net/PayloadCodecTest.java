/*
 * Sends each order-screen and cookbook payload through a FriendlyByteBuf backed by an unpooled
 * Netty buffer and requires the decoded value to equal the original. The test passes only when
 * encode and decode handle the same fields in the same order, and only if the payload types
 * compare by value.
 */
package com.zalberio.chefsforblockheads.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.netty.buffer.Unpooled;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

class PayloadCodecTest {

    /**
     * The decoder reads the same buffer from its start right after encoding. Bytes the decoder
     * leaves unread are not checked.
     */
    static <T> void roundTrip(BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder, T value) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        encoder.accept(value, buf);
        assertEquals(value, decoder.apply(buf));
    }

    /**
     * Every id used here is in the minecraft namespace, e.g. rl("cake") is minecraft:cake.
     */
    static ResourceLocation rl(String path) { return new ResourceLocation("minecraft", path); }

    @Test
    void orderScreenPayloadsSurviveTheWire() {
        // The -1 values, a dish list whose entries differ, and the 64-bit value in
        // CookStatePayload cover negative and long fields, which a narrower encoding would not
        // reproduce.
        roundTrip(OpenOrderPayload::encode, OpenOrderPayload::decode, new OpenOrderPayload(42,
                List.of(new OpenOrderPayload.Dish(rl("bread"), 16, 0), new OpenOrderPayload.Dish(rl("cake"), 3, 2)),
                -1, 250, -1));
        roundTrip(OrderPayload::encode, OrderPayload::decode, new OrderPayload(42, rl("cake"), 5));
        roundTrip(CookStatePayload::encode, CookStatePayload::decode,
                new CookStatePayload(42, rl("bread"), 4, 2, 6, 123_456_789_012L, 40, 240, true));
        // Negative and large coordinates check that every BlockPos axis survives the trip.
        roundTrip(OutputSpotPayload::encode, OutputSpotPayload::decode, new OutputSpotPayload(new BlockPos(-12, 64, 300)));
    }

    @Test
    void cookbookPayloadsSurviveTheWire() {
        roundTrip(CookbookPayloads.OpenBook::encode, CookbookPayloads.OpenBook::decode,
                new CookbookPayloads.OpenBook(List.of(rl("bread"), rl("cake"))));
        roundTrip(CookbookPayloads.Ask::encode, CookbookPayloads.Ask::decode, new CookbookPayloads.Ask(rl("cake")));
        // One Line has no alternatives and one has two, so both empty and filled lists are
        // round-tripped.
        roundTrip(CookbookPayloads.Breakdown::encode, CookbookPayloads.Breakdown::decode, new CookbookPayloads.Breakdown(
                rl("cake"), 1,
                List.of(new CookbookPayloads.Line(rl("wheat"), 3, List.of()),
                        new CookbookPayloads.Line(rl("sugar"), 2, List.of(rl("sugar"), rl("honey_bottle")))),
                List.of(rl("bucket")), -1));
    }
}
