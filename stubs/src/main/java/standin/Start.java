// Stand-in host: the start. Loads the mod as Forge does, starts a world and prints what was loaded of it.
// Its argument names the optional mods present, comma-separated (farmersdelight,ftbteams).
package standin;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;

/**
 * Loads the mod with the optional mods named in the first argument, starts a world, then prints
 * the mod's registry entries, creative tabs, root commands and subscriber count.
 */
public final class Start {
    private Start() {}

    public static void main(String[] args) {
        Host host = Host.load(args.length == 0 || args[0].isBlank() ? new String[0] : args[0].split(","));
        host.startWorld();
        String ns = host.modId;
        System.out.println("Loaded mod " + ns);
        print("Items", BuiltInRegistries.f_257033_, ns);
        print("Blocks", BuiltInRegistries.f_256975_, ns);
        print("POI types", BuiltInRegistries.f_256941_, ns);
        print("Professions", BuiltInRegistries.f_256735_, ns);
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            ResourceLocation id = BuiltInRegistries.CREATIVE_MODE_TAB.m_7981_(tab);
            if (!id.m_135827_().equals(ns)) continue;
            System.out.println("Creative tab " + id + " \"" + tab.title().getString() + "\": "
                    + tab.displayItems().stream().map(s -> s.m_41786_().getString()).toList());
        }
        host.commands().getRoot().getChildren().forEach(c -> System.out.println("Command /" + c.getName()));
        System.out.println("Event subscribers: " + host.subscribers.size());
    }

    private static <T> void print(String what, net.minecraft.core.Registry<T> registry, String ns) {
        for (T value : registry) {
            ResourceLocation id = registry.m_7981_(value);
            if (id.m_135827_().equals(ns)) System.out.println(what + ": " + id);
        }
    }
}
