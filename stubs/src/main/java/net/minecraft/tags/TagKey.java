// Stand-in for Minecraft's TagKey: a named set of registry entries, filled from data/<ns>/tags.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    /** Bound tag contents, (re)filled by the host when it loads data packs. */
    private static final Map<TagKey<?>, Set<ResourceLocation>> BOUND = new ConcurrentHashMap<>();

    /**
     * Makes a new key on each call, unlike the game, which interns them, so two equal keys need
     * not be the same object.
     */
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation id) { // create
        return new TagKey<>(registry, id);
    }

    public static void bind(Map<TagKey<?>, Set<ResourceLocation>> contents) {
        BOUND.clear();
        BOUND.putAll(contents);
    }

    public Set<ResourceLocation> ids() { return BOUND.getOrDefault(this, Set.of()); }

    public boolean containsId(ResourceLocation id) { return ids().contains(id); }

    @SuppressWarnings("unchecked")
    public boolean contains(T value) {
        if (value instanceof Item item) return containsId(BuiltInRegistries.f_257033_.m_7981_(item));
        throw new UnsupportedOperationException("tag lookup by value for " + registry);
    }
}
