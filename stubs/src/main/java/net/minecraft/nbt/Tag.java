// Stand-in for Minecraft's NBT Tag: a value that copies itself.
package net.minecraft.nbt;

public interface Tag {
    byte getId();

    Tag copy();

    String getAsString();
}
