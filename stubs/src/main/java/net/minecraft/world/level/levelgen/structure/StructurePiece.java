// Stand-in for Minecraft's StructurePiece.
package net.minecraft.world.level.levelgen.structure;

public class StructurePiece {
    private final BoundingBox box;

    public StructurePiece(BoundingBox box) {
        this.box = box;
    }

    public BoundingBox m_73547_() { return box; } // getBoundingBox
}
