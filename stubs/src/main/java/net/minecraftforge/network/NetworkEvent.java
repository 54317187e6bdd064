// Stand-in for Forge's NetworkEvent.Context: who sent a message and where its work runs.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private final Consumer<Runnable> mainThread;
        private boolean handled;

        public Context(NetworkDirection direction, ServerPlayer sender, Consumer<Runnable> mainThread) {
            this.direction = direction;
            this.sender = sender;
            this.mainThread = mainThread;
        }

        public ServerPlayer getSender() { return sender; }
        public void setPacketHandled(boolean handled) { this.handled = handled; }

        public CompletableFuture<Void> enqueueWork(Runnable work) {
            CompletableFuture<Void> f = new CompletableFuture<>();
            // Unlike Forge, always goes through mainThread, even on it, and a throwing task never
            // completes the future.
            mainThread.accept(() -> {
                work.run();
                f.complete(null);
            });
            return f;
        }
    }
}
