// Stand-in for Minecraft's DeserializationContext: which advancement a criterion is read for.
package net.minecraft.advancements.critereon;

import net.minecraft.resources.ResourceLocation;

public record DeserializationContext(ResourceLocation id) {}
