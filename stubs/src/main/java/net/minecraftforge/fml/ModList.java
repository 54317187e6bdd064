// Stand-in for Forge's ModList: which mods are loaded in this run.
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new LinkedHashSet<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }

    /**
     * Forge's ModList has no such setter.
     */
    public void setLoaded(Set<String> ids) {
        loaded.clear();
        loaded.addAll(ids);
    }
}
