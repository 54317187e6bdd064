// Stand-in for Minecraft's BlockGetter: what reads blocks by position.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockGetter {
    BlockEntity m_7702_(BlockPos pos); // getBlockEntity

    BlockState m_8055_(BlockPos pos); // getBlockState
}
