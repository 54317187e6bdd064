/*
 * Creates the mod's Forge channel and registers its seven message types, four sent from server to
 * client and three from client to server. Every handler passes its work to run, which queues it
 * for the main thread and marks the packet handled. Handlers for client-sent messages capture the
 * sending player before queuing and skip the work when there is no sender.
 */
package com.zalberio.chefsforblockheads.net;

import com.zalberio.chefsforblockheads.chef.ChefCooking;
import com.zalberio.chefsforblockheads.chef.CookbookService;
import com.zalberio.chefsforblockheads.chef.OutputSpots;
import com.zalberio.chefsforblockheads.client.ClientHandlers;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Channel and message registration.
 */
public final class ModNetwork {

    /**
     * Both version checks accept only this exact string, so two sides holding different values
     * refuse each other's channel.
     */
    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("chefsforblockheads", "main"),
            () -> PROTOCOL,
            version -> PROTOCOL.equals(version),
            version -> PROTOCOL.equals(version));

    private ModNetwork() {}

    /**
     * Packets are decoded off the main thread, so enqueueWork defers the handler body to the game
     * thread; setPacketHandled tells Forge the packet was consumed.
     */
    private static void run(Supplier<NetworkEvent.Context> ctx, Runnable work) {
        ctx.get().enqueueWork(work);
        ctx.get().setPacketHandled(true);
    }

    public static void register() {
        // The post-increment hands out ids 0 through 6 in registration order, so moving a
        // registration changes the id its message travels under.
        int id = 0;

        CHANNEL.registerMessage(id++, OpenOrderPayload.class, OpenOrderPayload::encode,
                OpenOrderPayload::decode,
                (p, ctx) -> run(ctx, () -> ClientHandlers.openOrderScreen(p)),
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        CHANNEL.registerMessage(id++, CookStatePayload.class, CookStatePayload::encode,
                CookStatePayload::decode,
                (p, ctx) -> run(ctx, () -> ClientHandlers.cookState(p)),
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        CHANNEL.registerMessage(id++, CookbookPayloads.OpenBook.class, CookbookPayloads.OpenBook::encode,
                CookbookPayloads.OpenBook::decode,
                (p, ctx) -> run(ctx, () -> ClientHandlers.openCookbook(p)),
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        CHANNEL.registerMessage(id++, CookbookPayloads.Breakdown.class, CookbookPayloads.Breakdown::encode,
                CookbookPayloads.Breakdown::decode,
                (p, ctx) -> run(ctx, () -> ClientHandlers.cookbookBreakdown(p)),
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        CHANNEL.registerMessage(id++, CookbookPayloads.Ask.class, CookbookPayloads.Ask::encode,
                CookbookPayloads.Ask::decode,
                (p, ctx) -> {
                    // The sender is read while the network context is current; the queued task
                    // checks it for null, which is the case when the packet did not come from a
                    // server player.
                    ServerPlayer player = ctx.get().getSender();
                    run(ctx, () -> {
                        if (player != null) CookbookService.ask(player, p.dish());
                    });
                },
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        CHANNEL.registerMessage(id++, OutputSpotPayload.class, OutputSpotPayload::encode,
                OutputSpotPayload::decode,
                (p, ctx) -> {
                    ServerPlayer player = ctx.get().getSender();
                    run(ctx, () -> {
                        if (player != null) OutputSpots.onSpoonClick(player, p.pos());
                    });
                },
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        CHANNEL.registerMessage(id++, OrderPayload.class, OrderPayload::encode,
                OrderPayload::decode,
                (p, ctx) -> {
                    ServerPlayer player = ctx.get().getSender();
                    run(ctx, () -> {
                        if (player != null) ChefCooking.order(player, p.chefId(), p.dish(), p.count());
                    });
                },
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }
}
