// Stand-in for Minecraft's DamageTypeTags.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

public final class DamageTypeTags {
    private DamageTypeTags() {}

    public static final TagKey<DamageType> f_268738_ =
            TagKey.m_203882_(DamageTypes.REGISTRY, new ResourceLocation("bypasses_invulnerability")); // BYPASSES_INVULNERABILITY
}
