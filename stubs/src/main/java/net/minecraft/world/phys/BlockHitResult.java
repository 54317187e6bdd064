// Stand-in for Minecraft's BlockHitResult: the block a ray met, or a miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;
    private final boolean miss;

    public BlockHitResult(BlockPos pos, boolean miss) {
        this.pos = pos;
        this.miss = miss;
    }

    public BlockPos m_82425_() { return pos; } // getBlockPos
    @Override public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
