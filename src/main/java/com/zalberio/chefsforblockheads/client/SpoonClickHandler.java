package com.zalberio.chefsforblockheads.client;

import com.zalberio.chefsforblockheads.item.ChefSpoonItem;
import com.zalberio.chefsforblockheads.net.ModNetwork;
import com.zalberio.chefsforblockheads.net.OutputSpotPayload;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.InteractionResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * A Control+right-click on a block with a chef's spoon is cancelled on the client and
 * instead sends the clicked position to the server as an output spot.
 */
@Mod.EventBusSubscriber(modid = "chefsforblockheads", value = Dist.CLIENT)
public final class SpoonClickHandler {

    private SpoonClickHandler() {}

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // The server side of the same event is left alone; only the client intercepts the click.
        if (!event.getLevel().m_5776_()) return; // client side only
        if (!(event.getItemStack().m_41720_() instanceof ChefSpoonItem)) return;
        // Without Control the spoon keeps its normal right-click behaviour.
        if (!Screen.m_96637_()) return; // only with Control held
        // cancel local handling and let the server deal with the spot
        event.setCanceled(true);
        // Reporting success stops other handling of the click on this side, so the block is not
        // used as well as marked.
        event.setCancellationResult(InteractionResult.SUCCESS);
        ModNetwork.CHANNEL.sendToServer(new OutputSpotPayload(event.getPos()));
    }
}
