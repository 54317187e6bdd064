// Stand-in for Cooking for Blockheads' kitchen blocks (cooking tables, counter, fridge, tool rack).
package net.blay09.mods.cookingforblockheads.block;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class KitchenBlock extends Block implements EntityBlock {
    private final BiFunction<BlockPos, BlockState, BlockEntity> factory;

    public KitchenBlock(Properties properties, BiFunction<BlockPos, BlockState, BlockEntity> factory) {
        super(properties);
        this.factory = factory;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return factory.apply(pos, state); }
}
