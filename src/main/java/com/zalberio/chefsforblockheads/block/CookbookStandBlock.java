package com.zalberio.chefsforblockheads.block;

import com.zalberio.chefsforblockheads.chef.CookbookService;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** A placed Master Chef's Cookbook: right-clicking it opens the cookbook. */
public class CookbookStandBlock extends Block {
    public CookbookStandBlock(Properties properties) {
        super(properties);
    }

    /**
     * Right-clicking the stand never changes the block or its state; it only opens the cookbook.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // The book is read on the server, which sends the dish list to the player's client.
        if (player instanceof ServerPlayer serverPlayer) {
            CookbookService.open(serverPlayer);
        }
        // Both sides return a result built from level.m_5776_(), so the client and server answers
        // stay in step.
        return InteractionResult.m_19078_(level.m_5776_());
    }
}
