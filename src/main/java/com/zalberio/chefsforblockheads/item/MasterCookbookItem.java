/*
 * Opens the cookbook when this item's override runs for a server-side player, through
 * CookbookService.open, which sends the dish list to that player's client. The result always
 * carries the stack from the used hand unchanged, so the book is not used up.
 */
package com.zalberio.chefsforblockheads.item;

import com.zalberio.chefsforblockheads.chef.CookbookService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The Master Chef's Cookbook: using it opens the cookbook. Hiring a chef with it is handled in
 * ChefInteractions.
 */
public class MasterCookbookItem extends Item {
    public MasterCookbookItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // A client-side call gets a plain Player, so only the server's call opens the book; the
        // client's call just returns the result.
        if (player instanceof ServerPlayer serverPlayer) {
            CookbookService.open(serverPlayer);
        }
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.m_5776_());
    }
}
