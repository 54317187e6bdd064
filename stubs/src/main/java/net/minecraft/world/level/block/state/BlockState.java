// Stand-in for Minecraft's BlockState: one state of a block.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final String variant;

    public BlockState(Block block, String variant) {
        this.block = block;
        this.variant = variant;
    }

    public Block m_60734_() { return block; } // getBlock
    public boolean m_60795_() { return block == Blocks.AIR; } // isAir

    /**
     * Only a full cube or nothing here, while Minecraft returns the block's own shape.
     */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { // getCollisionShape
        return block.hasCollision() ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }

    @Override public String toString() { return "Block{" + block + "}" + (variant.isEmpty() ? "" : "[" + variant + "]"); }
}
