// Stand-in for Minecraft's Registry: ids to values and back.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    T m_7745_(ResourceLocation id); // get

    ResourceLocation m_7981_(T value); // getKey

    Optional<T> m_6612_(ResourceLocation id); // getOptional

    boolean m_7804_(ResourceLocation id); // containsKey

    Holder.Reference<T> m_246971_(ResourceKey<T> key); // getHolderOrThrow

    Holder.Reference<T> register(ResourceLocation id, T value);

    Optional<Holder.Reference<T>> holder(T value);
}
