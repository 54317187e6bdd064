// Stand-in for Forge's SimpleChannel: each message is encoded to bytes and decoded before its handler runs.
// Messages to the client reach the one local client; those to other players are decoded and kept.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                                    Optional<NetworkDirection> direction) {
        for (Message<?> m : messages.values()) if (m.id() == id) throw new IllegalArgumentException("Duplicate message id " + id);
        messages.put(type, new Message<>(id, encoder, decoder, handler, direction));
    }

    @SuppressWarnings("unchecked")
    private <M> Message<M> message(M msg, NetworkDirection dir) {
        Message<M> m = (Message<M>) messages.get(msg.getClass());
        if (m == null) throw new IllegalArgumentException("Unregistered message " + msg.getClass() + " on " + name);
        if (m.direction().isPresent() && m.direction().get() != dir) throw new IllegalStateException(msg.getClass() + " can't go " + dir);
        return m;
    }

    /** Over the wire: encoded to bytes, then decoded from them. */
    private <M> M wire(Message<M> m, M msg) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        m.encoder().accept(msg, buf);
        M decoded = m.decoder().apply(buf);
        if (buf.readableBytes() != 0) throw new IllegalStateException("Message " + msg.getClass() + " left bytes unread");
        return decoded;
    }

    public <M> void send(PacketDistributor.PacketTarget target, M msg) {
        Message<M> m = message(msg, NetworkDirection.PLAY_TO_CLIENT);
        Minecraft mc = Minecraft.m_91087_();
        for (ServerPlayer player : target.players().get()) {
            M decoded = wire(m, msg);
            if (mc != null && mc.localPlayer() == player) {
                NetworkEvent.Context ctx = new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null, mc::execute);
                // The handler runs at once on the sending thread; Forge runs it later on a network
                // thread, so there only enqueueWork reaches the game thread.
                m.handler().accept(decoded, () -> ctx);
            } else {
                player.received.add(decoded);
            }
        }
    }

    public <M> void sendToServer(M msg) {
        Message<M> m = message(msg, NetworkDirection.PLAY_TO_SERVER);
        ServerPlayer sender = Minecraft.m_91087_().localPlayer();
        M decoded = wire(m, msg);
        NetworkEvent.Context ctx = new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, sender, sender.f_8924_::execute);
        // As on the client, the handler runs synchronously in the caller's thread rather than on a
        // Forge network thread.
        m.handler().accept(decoded, () -> ctx);
    }
}
