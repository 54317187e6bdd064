// Stand-in for Minecraft's MappedRegistry: the registry that holds what was registered, in order.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements DefaultedRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override
    public Holder.Reference<T> register(ResourceLocation id, T value) {
        // Only a repeated id throws, and registering never stops; Minecraft also throws for a
        // value already registered and after the registry is frozen.
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key);
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.m_135785_(key, id), value);
        byId.put(id, holder);
        byValue.put(value, id);
        return holder;
    }

    @Override
    public T m_7745_(ResourceLocation id) {
        Holder.Reference<T> h = id == null ? null : byId.get(id);
        if (h == null) h = defaultId == null ? null : byId.get(defaultId);
        return h == null ? null : h.value();
    }

    @Override
    public ResourceLocation m_7981_(T value) {
        ResourceLocation id = byValue.get(value);
        return id != null ? id : defaultId;
    }

    @Override
    public Optional<T> m_6612_(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id)).map(Holder.Reference::value);
    }

    @Override public boolean m_7804_(ResourceLocation id) { return byId.containsKey(id); }

    @Override
    public Holder.Reference<T> m_246971_(ResourceKey<T> k) {
        Holder.Reference<T> h = byId.get(k.m_135782_());
        if (h == null) throw new IllegalStateException("Missing key in " + key + ": " + k);
        return h;
    }

    @Override
    public Optional<Holder.Reference<T>> holder(T value) {
        return Optional.ofNullable(byValue.get(value)).map(byId::get);
    }

    public Map<ResourceLocation, Holder.Reference<T>> entries() { return byId; }

    @Override public Iterator<T> iterator() { return byId.values().stream().map(Holder.Reference::value).iterator(); }
}
