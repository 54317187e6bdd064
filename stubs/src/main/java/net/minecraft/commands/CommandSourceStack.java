// Stand-in for Minecraft's CommandSourceStack: a player typing a command, with the lines it gets back kept for a run to read.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final MinecraftServer server;
    public final List<String> successes = new ArrayList<>();
    public final List<String> failures = new ArrayList<>();

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
        this.server = player.f_8924_;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException { // getPlayerOrException
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public MinecraftServer m_81377_() { return server; } // getServer
    public RegistryAccess m_5894_() { return server.m_206579_(); } // registryAccess
    /**
     * Asks the player; Minecraft checks the source's own permission level.
     */
    public boolean m_6761_(int level) { return player.m_20310_(level); } // hasPermission

    /**
     * broadcastToOps is ignored; Minecraft also tells operators when it is set.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) { // sendSuccess
        successes.add(message.get().getString());
    }

    public void m_81352_(Component message) { // sendFailure
        failures.add(message.getString());
    }
}
