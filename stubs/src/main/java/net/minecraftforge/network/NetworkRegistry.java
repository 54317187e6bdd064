// Stand-in for Forge's NetworkRegistry: makes the mod's channel.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private NetworkRegistry() {}

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
                                                 Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        String v = version.get();
        // Forge matches versions against the remote side; this stub tests its own.
        if (!clientAccepted.test(v) || !serverAccepted.test(v)) throw new IllegalStateException("Channel " + name + " refuses its own version");
        return new SimpleChannel(name);
    }
}
