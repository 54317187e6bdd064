// Stand-in for Minecraft's DefaultedRegistry: a registry answering its default value for unknown ids.
package net.minecraft.core;

public interface DefaultedRegistry<T> extends Registry<T> {
}
