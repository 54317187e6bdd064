// Stand-in for Minecraft's client: the current screen, the client level, the font, the Control key and the
// render-thread queue.
// One process plays the integrated server and this client; the local player is the server's player.
package net.minecraft.client;

import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static Minecraft instance;

    public Screen f_91080_; // screen
    public ClientLevel f_91073_; // level
    public final Font f_91062_ = new Font(); // font
    public boolean controlDown; // the Control key, set by a run as it sets sneaking
    private final EntityRenderDispatcher renderDispatcher = new EntityRenderDispatcher();
    private final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    private final ServerPlayer localPlayer;
    private final int width;
    private final int height;

    public Minecraft(ServerPlayer localPlayer, int width, int height) {
        this.localPlayer = localPlayer;
        this.width = width;
        this.height = height;
        this.f_91073_ = new ClientLevel(localPlayer.m_284548_());
        instance = this;
    }

    public static Minecraft m_91087_() { return instance; } // getInstance

    public ServerPlayer localPlayer() { return localPlayer; }

    /**
     * The old screen gets no removed() call here, unlike Minecraft.
     */
    public void m_91152_(Screen screen) { // setScreen
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, width, height);
    }

    public EntityRenderDispatcher m_91290_() { return renderDispatcher; } // getEntityRenderDispatcher

    public void execute(Runnable work) { queue.add(work); }

    public void runQueuedWork() {
        Runnable r;
        while ((r = queue.poll()) != null) r.run();
    }
}
