// Stand-in for Minecraft's MinecraftServer: its levels, players, recipes and the work queued for the main thread.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    private RecipeManager recipeManager;

    public MinecraftServer(RecipeManager recipes) {
        this.recipeManager = recipes;
        // Only the overworld and nether exist here; Minecraft also creates the End.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); } // getLevel
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public RecipeManager m_129894_() { return recipeManager; } // getRecipeManager
    public RegistryAccess m_206579_() { return RegistryAccess.BUILTIN; } // registryAccess
    public PlayerList m_6846_() { return playerList; } // getPlayerList

    /** Queues work for the main thread; the host runs it on the next tick. */
    public void execute(Runnable work) { queue.add(work); }

    public void runQueuedWork() {
        Runnable r;
        while ((r = queue.poll()) != null) r.run();
    }
}
