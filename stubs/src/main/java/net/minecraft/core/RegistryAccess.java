// Stand-in for Minecraft's RegistryAccess: the server's registries, handed to recipes for their results.
package net.minecraft.core;

public interface RegistryAccess {
    RegistryAccess BUILTIN = new RegistryAccess() {};
}
