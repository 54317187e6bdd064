// Stand-in for Minecraft's StructureManager: the structures a run placed in the level (world generation is not rebuilt).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final List<StructureStart> starts = new ArrayList<>();

    public List<StructureStart> starts() { return starts; }
    public void place(StructureStart start) { starts.add(start); }

    /**
     * Scans every start given to place, unlike Minecraft, which looks only at starts referenced
     * from the chunk holding pos.
     */
    public StructureStart m_220491_(BlockPos pos, TagKey<Structure> tag) { // getStructureWithPieceAt
        for (StructureStart s : starts) {
            if (!tag.containsId(s.structure().id())) continue;
            for (StructurePiece piece : s.m_73602_()) if (piece.m_73547_().m_71051_(pos)) return s;
        }
        return StructureStart.INVALID_START;
    }
}
