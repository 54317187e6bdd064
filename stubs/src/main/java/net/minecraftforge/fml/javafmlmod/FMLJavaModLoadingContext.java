// Stand-in for Forge's FMLJavaModLoadingContext: the mod event bus of the mod being constructed.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final IEventBus modBus = new EventBus();

    /**
     * Null until begin(), which Forge lacks.
     */
    public static FMLJavaModLoadingContext get() { return current; }

    public static FMLJavaModLoadingContext begin() {
        current = new FMLJavaModLoadingContext();
        return current;
    }

    public IEventBus getModEventBus() { return modBus; }
}
