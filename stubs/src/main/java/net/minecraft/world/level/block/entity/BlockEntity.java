// Stand-in for Minecraft's BlockEntity, with Forge's capability lookup.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public class BlockEntity {
    private final BlockPos pos;
    private final BlockState state;
    private Level level;

    public BlockEntity(BlockPos pos, BlockState state) {
        this.pos = pos;
        this.state = state;
    }

    public BlockPos m_58899_() { return pos; } // getBlockPos
    public BlockState m_58900_() { return state; } // getBlockState
    public Level m_58904_() { return level; } // getLevel
    public void setLevel(Level level) { this.level = level; }

    /**
     * Always empty here, while Forge's version also asks capabilities attached to the block
     * entity.
     */
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return LazyOptional.empty();
    }
}
