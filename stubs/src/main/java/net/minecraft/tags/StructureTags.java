// Stand-in for Minecraft's StructureTags.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.Structure;

public final class StructureTags {
    private StructureTags() {}

    public static final TagKey<Structure> f_215889_ = TagKey.m_203882_(Registries.STRUCTURE, new ResourceLocation("village")); // VILLAGE
}
