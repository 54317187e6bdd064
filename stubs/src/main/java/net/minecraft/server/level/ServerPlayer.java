// Stand-in for Minecraft's ServerPlayer: a player on the server, with chat kept for a run to read
// and the advancements that triggers grant.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_; // server
    public final List<Component> chat = new ArrayList<>();
    public final Set<ResourceLocation> advancements = new LinkedHashSet<>();
    /** Messages sent to this player's client when it is not the local one, decoded. */
    public final List<Object> received = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); } // serverLevel
    public void m_213846_(Component message) { chat.add(message); } // sendSystemMessage
}
