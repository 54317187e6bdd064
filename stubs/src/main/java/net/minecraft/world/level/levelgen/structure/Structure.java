// Stand-in for Minecraft's Structure: a structure by id (e.g. minecraft:village_plains).
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.resources.ResourceLocation;

public record Structure(ResourceLocation id) {}
