// Stand-in for Minecraft's StructureStart: one placed structure and its pieces.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public record StructureStart(Structure structure, BlockPos origin, List<StructurePiece> pieces) {
    public static final StructureStart INVALID_START =
            new StructureStart(new Structure(new ResourceLocation("empty")), BlockPos.ZERO, List.of());

    public boolean m_73603_() { return !pieces.isEmpty(); } // isValid
    public List<StructurePiece> m_73602_() { return pieces; } // getPieces
}
