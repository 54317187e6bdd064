package com.zalberio.chefsforblockheads.village;

import com.zalberio.chefsforblockheads.ModCriteria;
import com.zalberio.chefsforblockheads.chef.ChefCooking;
import com.zalberio.chefsforblockheads.item.ChefSpoonItem;
import com.zalberio.chefsforblockheads.item.ModItems;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Player interactions with chef villagers:
 *   - right-click with a Master Cookbook       -> hire it (spends Chef Tokens)
 *   - right-click with a Chef Spoon            -> link the chef to the spoon's remembered
 *                                                 cooking table and/or output spot
 *   - shift-right-click with a Chef Spoon      -> store the chef in the spoon
 *   - right-click the hired chef               -> open the cooking menu
 * Only the owner may link or store a hired chef.
 */
@Mod.EventBusSubscriber(modid = "chefsforblockheads")
public final class ChefInteractions {

    /** Furthest a linked table may be from the chef. */
    private static final double MAX_LINK_DISTANCE = 64.0;

    private ChefInteractions() {}

    @SubscribeEvent
    public static void onInteract(PlayerInteractEvent.EntityInteract event) {
        // Only the main hand is handled, so an off-hand click can't trigger a second hire, link or
        // capture.
        if (event.getHand() != InteractionHand.MAIN_HAND || !(event.getTarget() instanceof Villager chef)
                || !ChefData.isChef(chef)) {
            return;
        }
        // The "met" criterion fires on every main-hand click on a chef, before any item checks.
        if (event.getEntity() instanceof ServerPlayer met) {
            ModCriteria.trigger(met, ModCriteria.MET);
        }
        ItemStack held = event.getItemStack();
        boolean spoon = held.m_41720_() instanceof ChefSpoonItem;
        boolean book = isHireBook(held);

        // An unhired chef clicked with a lesser cookbook: cancel and hint that a better book is needed.
        boolean weakBook = !book && isLowerBook(held) && ChefData.owner(chef).isEmpty();
        if (weakBook) {
            event.setCanceled(true);
            // The result passed in depends on whether this is the client side, so both sides
            // report the click as handled.
            event.setCancellationResult(InteractionResult.m_19078_(event.getLevel().m_5776_()));
            if (event.getEntity() instanceof ServerPlayer sp) {
                sp.m_5661_(
                        Component.m_237115_("message.chefsforblockheads.need_better_book"), true);
            }
            return;
        }

        if (spoon || book) {
            // Spoon/book clicks on a chef are always claimed by the mod, so the
            // vanilla trade screen never pops up instead.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.m_19078_(event.getLevel().m_5776_()));
            // Cancelling happens on both sides, but the actual hire, capture or link runs only on
            // the server.
            if (!(event.getLevel() instanceof ServerLevel level)
                    || !(event.getEntity() instanceof ServerPlayer player)) {
                return;
            }
            if (book) {
                hire(level, player, chef);
            } else if (player.m_6144_()) {
                // Shift+right-click with a spoon stores the chef in it.
                capture(level, player, chef, held);
            } else {
                link(level, player, chef, held);
            }
            return;
        }
        // Any other item, or an empty hand, only opens the menu for an allowed player; everyone
        // else gets the normal villager behaviour.
        openMenuIfYours(event, chef);
    }

    /**
     * Capture: the mob's save data goes into the spoon and the chef is removed from
     * the world.
     */
    private static void capture(ServerLevel level, ServerPlayer player, Villager chef, ItemStack spoon) {
        // A spoon holds one chef at a time.
        if (ChefSpoonItem.storedChef(spoon).isPresent()) {
            player.m_5661_(Component.m_237115_("message.chefsforblockheads.spoon_full"), true);
            return;
        }
        Optional<UUID> owner = ChefData.owner(chef);
        // An unhired chef can be stored by anyone; a hired one only by its owner.
        if (owner.isPresent() && !owner.get().equals(player.m_20148_())) {
            player.m_5661_(Component.m_237115_("message.chefsforblockheads.not_yours"), true);
            return;
        }
        // Dismount and forget any anger before storing.
        chef.m_8127_();
        chef.getPersistentData().m_128473_(KitchenGuard.TAG_TARGET);
        chef.getPersistentData().m_128473_(KitchenGuard.TAG_UNTIL);
        if (chef.m_7809_() < 1) {
            chef.m_35546_(1); // restoring an XP-0 villager would wipe its profession
        }
        CompoundTag tag = new CompoundTag();
        // If the entity refuses to save, the chef stays in the world and the spoon stays empty.
        if (!chef.m_20223_(tag)) {
            player.m_5661_(Component.m_237115_("message.chefsforblockheads.cannot_store"), true);
            return;
        }
        tag.m_128473_("UUID"); // the released chef gets a fresh UUID
        tag.m_128473_("Brain"); // drop the chef's remembered brain state
        String name = chef.m_8077_() ? chef.m_7770_().getString() : "Chef";
        ChefSpoonItem.storeChef(spoon, tag, name);

        level.m_8767_(ParticleTypes.f_123759_, chef.m_20185_(), chef.m_20186_() + 1.0, chef.m_20189_(),
                12, 0.3, 0.5, 0.3, 0.02);
        chef.m_5496_(SoundEvents.f_12509_, 1.0F, 1.2F);
        // The chef is removed only after its data is in the spoon, so a failed store never loses
        // it.
        chef.m_146870_();
        player.m_5661_(Component.m_237110_("message.chefsforblockheads.stored", name), true);
    }

    /** Open the cooking menu for a chef you may use that's already linked to a table. */
    private static void openMenuIfYours(PlayerInteractEvent.EntityInteract event, Villager chef) {
        Player player = event.getEntity();
        boolean yours = player instanceof ServerPlayer sp && ChefAccess.canUse(sp, chef);
        // Sneaking skips the menu, which leaves shift-click free for other behaviour.
        if (!yours || player.m_6144_()) {
            return;
        }
        if (ChefData.kitchen(chef).isEmpty()) {
            // The hint is sent only on the server so the player doesn't see it twice.
            if (!event.getLevel().m_5776_()) {
                player.m_5661_(Component.m_237115_("message.chefsforblockheads.link_hint"), true);
            }
            return;
        }
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.m_19078_(event.getLevel().m_5776_()));
        if (event.getLevel() instanceof ServerLevel && player instanceof ServerPlayer sp) {
            ChefCooking.openMenu(sp, chef);
        }
    }

    private static boolean isHireBook(ItemStack stack) {
        return stack.m_150930_(ModItems.MASTER_COOKBOOK.get());
    }

    /** Cooking for Blockheads' lesser cookbooks, which cannot hire a chef. */
    private static boolean isLowerBook(ItemStack stack) {
        ResourceLocation key = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        // Matched by registry id, so the check needs no compile-time link to Cooking for
        // Blockheads.
        return "cookingforblockheads".equals(key.m_135827_())
                && (key.m_135815_().equals("recipe_book") || key.m_135815_().equals("crafting_book")
                || key.m_135815_().equals("no_filter_edition"));
    }

    private static void hire(ServerLevel level, ServerPlayer player, Villager chef) {
        Optional<UUID> owner = ChefData.owner(chef);
        if (owner.isPresent()) {
            boolean mine = owner.get().equals(player.m_20148_());
            player.m_5661_(
                    Component.m_237115_(mine ? "message.chefsforblockheads.already_yours"
                            : "message.chefsforblockheads.already_hired"), true);
            return;
        }

        // Tokens are counted across the main inventory only. Cost is checked before anything is
        // taken, so a failed hire consumes nothing.
        int have = countTokens(player);
        int cost = ChefData.hireCost(chef);
        if (have < cost) {
            player.m_5661_(
                    Component.m_237110_("message.chefsforblockheads.need_tokens", cost, have), true);
            return;
        }

        removeTokens(player, cost);
        // The cookbook is used up, except in creative.
        if (!player.m_150110_().f_35937_) {
            // This uses the main-hand stack, which is the cookbook because onInteract accepts only
            // main-hand clicks.
            player.m_21205_().m_41774_(1);
        }

        ChefData.setOwner(chef, player.m_20148_());
        ModCriteria.trigger(player, ModCriteria.HIRED);
        chef.m_21530_(); // hired chefs never despawn
        if (chef.m_7809_() < 1) {
            chef.m_35546_(1); // keeps the profession once hired
        }
        // The name is kept as it was at hiring time, for the display name; it isn't updated if the
        // player is renamed later.
        ChefData.setOwnerName(chef, player.m_7755_().getString());
        ChefSkill.refreshName(chef);

        level.m_8767_(ParticleTypes.f_123748_, chef.m_20185_(), chef.m_20188_(), chef.m_20189_(),
                12, 0.4, 0.4, 0.4, 0.0);
        chef.m_5496_(SoundEvents.f_12504_, 1.0F, 1.0F);
        player.m_5661_(Component.m_237115_("message.chefsforblockheads.hired"), true);
    }

    private static void link(ServerLevel level, ServerPlayer player, Villager chef, ItemStack spoon) {
        Optional<UUID> owner = ChefData.owner(chef);
        if (owner.isEmpty()) {
            player.m_5661_(Component.m_237110_(
                    "message.chefsforblockheads.hire_first", ChefData.hireCost(chef)), true);
            return;
        }
        if (!owner.get().equals(player.m_20148_())) {
            player.m_5661_(Component.m_237115_("message.chefsforblockheads.not_yours"), true);
            return;
        }
        Optional<GlobalPos> kitchen = ChefSpoonItem.remembered(spoon);
        Optional<GlobalPos> output = ChefSpoonItem.rememberedOutput(spoon);
        if (kitchen.isEmpty() && output.isEmpty()) {
            player.m_5661_(Component.m_237115_("message.chefsforblockheads.spoon_empty"), true);
            return;
        }
        if (kitchen.isEmpty()) {
            // Output-only spoon: steer dish deposits, keep the current kitchen.
            ChefData.setOutputSpot(chef, output.get());
            level.m_8767_(ParticleTypes.f_123748_, chef.m_20185_(), chef.m_20188_(), chef.m_20189_(),
                    8, 0.4, 0.4, 0.4, 0.0);
            player.m_5661_(Component.m_237110_("message.chefsforblockheads.output_set",
                    output.get().m_122646_().m_123341_(), output.get().m_122646_().m_123342_(),
                    output.get().m_122646_().m_123343_()), true);
            return;
        }
        // The output spot is saved even if the kitchen link below fails the distance check.
        output.ifPresent(spot -> ChefData.setOutputSpot(chef, spot));
        GlobalPos pos = kitchen.get();
        // Squared distance avoids a square root: 64 blocks becomes 4096. A table in another
        // dimension is always too far.
        if (pos.m_122640_() != level.m_46472_() || chef.m_20183_().m_123331_(pos.m_122646_()) > MAX_LINK_DISTANCE * MAX_LINK_DISTANCE) {
            player.m_5661_(Component.m_237115_("message.chefsforblockheads.too_far"), true);
            return;
        }
        ChefData.setKitchen(chef, pos);
        ModCriteria.trigger(player, ModCriteria.LINKED);
        level.m_8767_(ParticleTypes.f_123748_, chef.m_20185_(), chef.m_20188_(), chef.m_20189_(),
                8, 0.4, 0.4, 0.4, 0.0);
        player.m_5661_(Component.m_237110_("message.chefsforblockheads.linked",
                pos.m_122646_().m_123341_(), pos.m_122646_().m_123342_(), pos.m_122646_().m_123343_()), true);
    }

    private static int countTokens(ServerPlayer player) {
        int n = 0;
        for (ItemStack s : player.m_150109_().f_35974_) {
            if (s.m_150930_(ModItems.CHEF_TOKEN.get())) {
                n += s.m_41613_();
            }
        }
        return n;
    }

    private static void removeTokens(ServerPlayer player, int amount) {
        int left = amount;
        // Stacks are drained in inventory order. Callers check countTokens first, so the loop
        // always reaches zero.
        for (ItemStack s : player.m_150109_().f_35974_) {
            if (left <= 0) {
                break;
            }
            if (s.m_150930_(ModItems.CHEF_TOKEN.get())) {
                int take = Math.min(left, s.m_41613_());
                s.m_41774_(take);
                left -= take;
            }
        }
    }
}
