// Stand-in for Minecraft's StructurePoolElement: its text names the template.
package net.minecraft.world.level.levelgen.structure.pools;

import net.minecraft.resources.ResourceLocation;

public record StructurePoolElement(ResourceLocation template) {
    @Override public String toString() { return "Single[Left[" + template + "]]"; }
}
