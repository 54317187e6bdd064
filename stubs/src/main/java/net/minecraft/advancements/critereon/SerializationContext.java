// Stand-in for Minecraft's SerializationContext.
package net.minecraft.advancements.critereon;

public final class SerializationContext {
    public static final SerializationContext INSTANCE = new SerializationContext();
}
