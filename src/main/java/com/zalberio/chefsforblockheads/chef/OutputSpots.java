package com.zalberio.chefsforblockheads.chef;

import com.zalberio.chefsforblockheads.item.ChefSpoonItem;
import com.zalberio.chefsforblockheads.village.ChefData;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.blay09.mods.balm.api.container.BalmContainerProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * The chef's output spot: right-clicking an inventory block with the chef
 * spoon makes it the spot the nearest owned chef delivers finished items to.
 * With no owned chef nearby, the spoon itself remembers the spot instead.
 * Clicking the same spot again clears it.
 */
public final class OutputSpots {
    /** How far from the block centre the player may click a spot. */
    private static final double REACH = 8.0;
    /** Radius around the clicked block in which owned chefs are looked for. */
    private static final double CHEF_SEARCH_RADIUS = 24.0;

    private OutputSpots() {}

    /** Any Forge item-handler block entity counts; Balm containers are checked separately. */
    private static IItemHandler handlerAt(ServerLevel level, BlockPos pos) {
        BlockEntity be = level.m_7702_(pos);
        return be == null ? null : be.getCapability(ForgeCapabilities.ITEM_HANDLER, null).orElse(null);
    }

    public static boolean isInventory(ServerLevel level, BlockPos pos) {
        return handlerAt(level, pos) != null
                || level.m_7702_(pos) instanceof BalmContainerProvider;
    }

    public static void onSpoonClick(ServerPlayer player, BlockPos pos) {
        ItemStack spoon = player.m_21120_(InteractionHand.MAIN_HAND);
        if (!(spoon.m_41720_() instanceof ChefSpoonItem)
                || !(player.m_9236_() instanceof ServerLevel level)
                || player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) > REACH * REACH) {
            return;
        }
        if (!isInventory(level, pos)) {
            player.m_5661_(
                    Component.m_237115_("message.chefsforblockheads.output_not_inventory"), true);
            return;
        }

        GlobalPos spot = GlobalPos.m_122643_(level.m_46472_(), pos);
        // Only chefs whose recorded owner equals the clicking player's UUID qualify; a chef with
        // no owner is never picked.
        List<Villager> chefs = level.m_6443_(
                Villager.class, new AABB(pos).m_82400_(CHEF_SEARCH_RADIUS),
                v -> ChefData.isChef(v)
                        && ChefData.owner(v).map(player.m_20148_()::equals).orElse(false));

        if (chefs.isEmpty()) {
            // No chef near: the spoon remembers the spot. Toggles back off on a second click.
            toggleOnSpoon(player, spoon, spot);
            return;
        }

        // The list is non-empty here, so get() cannot throw. The chef nearest the block centre
        // wins; equal distances resolve by list order.
        Villager chef = chefs.stream().min(Comparator.comparingDouble(
                v -> v.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5))).get();
        // Clicking the chef's current spot again clears it; any other spot replaces it.
        if (ChefData.outputSpot(chef).map(spot::equals).orElse(false)) {
            ChefData.clearOutputSpot(chef);
            player.m_5661_(
                    Component.m_237115_("message.chefsforblockheads.output_cleared"), true);
        } else {
            ChefData.setOutputSpot(chef, spot);
            level.m_8767_(ParticleTypes.f_123748_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 1.1, pos.m_123343_() + 0.5, 8, 0.3, 0.2, 0.3, 0);
            player.m_5661_(
                    Component.m_237110_("message.chefsforblockheads.output_set",
                            pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), true);
        }
    }

    private static void toggleOnSpoon(ServerPlayer player, ItemStack spoon, GlobalPos spot) {
        if (ChefSpoonItem.rememberedOutput(spoon).map(spot::equals).orElse(false)) {
            ChefSpoonItem.forgetOutput(spoon);
            player.m_5661_(
                    Component.m_237115_("message.chefsforblockheads.output_cleared"), true);
        } else {
            ChefSpoonItem.rememberOutput(spoon, spot);
            player.m_5661_(
                    Component.m_237110_("message.chefsforblockheads.output_remembered",
                            spot.m_122646_().m_123341_(), spot.m_122646_().m_123342_(),
                            spot.m_122646_().m_123343_()), true);
        }
    }

    // ------------------------------------------------------------------
    // Delivery
    // ------------------------------------------------------------------

    /**
     * Tries to put {@code stack} into the chef's output spot. Returns whatever
     * didn't fit — the whole stack when there's no valid spot, the empty stack
     * on full success.
     */
    public static ItemStack deliver(ServerLevel level, Villager chef, ItemStack stack) {
        Optional<GlobalPos> spot = ChefData.outputSpot(chef);
        // A spot in another dimension or in an unloaded chunk returns the whole stack untouched,
        // so the stack is never lost.
        if (spot.isEmpty() || spot.get().m_122640_() != level.m_46472_()
                || !level.m_46749_(spot.get().m_122646_())) {
            return stack; // no spot / wrong dimension / chunk unloaded
        }
        BlockPos pos = spot.get().m_122646_();
        ItemStack rest = stack;
        IItemHandler handler = handlerAt(level, pos);
        if (handler != null) {
            // Forge handlers are tried first; the Balm container path runs only when the block
            // exposes no item handler.
            rest = ItemHandlerHelper.insertItemStacked(handler, stack, false);
        } else if (level.m_7702_(pos) instanceof BalmContainerProvider provider) {
            rest = insertIntoContainer(provider.getContainer(), stack);
        }
        // Particles show only when at least one item went in; a full or refused inventory stays
        // silent.
        if (rest.m_41613_() < stack.m_41613_()) {
            level.m_8767_(ParticleTypes.f_123748_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 1.1, pos.m_123343_() + 0.5, 4, 0.25, 0.15, 0.25, 0);
        }
        return rest;
    }

    /** Manual insert into a Balm {@link Container} — merge into matching partial
        stacks first, then fill empty slots, respecting canPlaceItem and stack
        limits. The rest comes back when the container is full. */
    private static ItemStack insertIntoContainer(Container c, ItemStack stack) {
        // Works on a copy, so the caller's stack is never shrunk in place.
        ItemStack rest = stack.m_41777_();
        for (int i = 0; i < c.m_6643_() && !rest.m_41619_(); i++) {
            ItemStack in = c.m_8020_(i);
            if (!in.m_41619_() && ItemStack.m_150942_(in, rest) && c.m_7013_(i, rest)) {
                // The cap is the smaller of the container limit and the item's own max. Example:
                // limit 64, item max 16, 10 present, 20 to place moves 6.
                int move = Math.min(Math.min(c.m_6893_(), in.m_41741_()) - in.m_41613_(), rest.m_41613_());
                if (move > 0) {
                    in.m_41769_(move);
                    rest.m_41774_(move);
                    c.m_6596_();
                }
            }
        }
        for (int i = 0; i < c.m_6643_() && !rest.m_41619_(); i++) {
            if (c.m_8020_(i).m_41619_() && c.m_7013_(i, rest)) {
                // m_41620_ splits off and shrinks rest, so the loop ends once rest is empty. Empty
                // slots fill only after every partial stack has been topped up.
                c.m_6836_(i, rest.m_41620_(Math.min(rest.m_41613_(), Math.min(c.m_6893_(), rest.m_41741_()))));
                c.m_6596_();
            }
        }
        return rest;
    }
}
