// Stand-in for Minecraft's Holder: a registry entry with its key.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();

    boolean m_203565_(ResourceKey<T> key); // is

    Optional<ResourceKey<T>> m_203543_(); // unwrapKey

    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override public T value() { return value; }
        @Override public boolean m_203565_(ResourceKey<T> k) { return key == k; }
        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
