/*
 * A single-stack item that keeps its state in its own stack tag: a linked kitchen position, an
 * optional output position, and a captured villager's saved data with its display name.
 * Sneak-using it on a block from the "cookingforblockheads" namespace releases the stored villager
 * linked to that block, or records the block as the kitchen when no villager is stored. Static
 * helpers read and write each tag entry, so other code can fill the spoon through storeChef and
 * rememberOutput. The boolean override and the tooltip are derived from the same entries.
 */
package com.zalberio.chefsforblockheads.item;

import com.zalberio.chefsforblockheads.ModCriteria;
import com.zalberio.chefsforblockheads.village.ChefData;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ChefSpoonItem extends Item {
    /**
     * Tag keys on the stack: KITCHEN and OUTPUT hold positions written by ChefData.write, CHEF
     * holds the villager's compound, and CHEF_NAME holds the plain name string shown in the
     * tooltip.
     */
    private static final String KITCHEN = "kitchen";
    private static final String CHEF = "stored_chef";
    private static final String CHEF_NAME = "stored_chef_name";
    private static final String OUTPUT = "output";

    public ChefSpoonItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        Player player = context.m_43723_();
        BlockPos pos = context.m_8083_();
        ResourceLocation key = BuiltInRegistries.f_256975_.m_7981_(level.m_8055_(pos).m_60734_());
        // Sneak-use on a Cooking for Blockheads block: release the held chef there, or remember it as the kitchen
        if (player == null || !player.m_6144_()
                || !"cookingforblockheads".equals(key.m_135827_())) {
            return InteractionResult.PASS;
        }
        // Only the server changes the stack or spawns entities; the client still returns SUCCESS
        // below, so both sides agree the use was consumed.
        if (!level.m_5776_() && level instanceof ServerLevel server) {
            ItemStack stack = context.m_43722_();
            // The position carries the dimension, so a link made in one dimension keeps pointing
            // at that dimension.
            GlobalPos kitchen = GlobalPos.m_122643_(level.m_46472_(), pos);
            Optional<CompoundTag> stored = storedChef(stack);
            if (stored.isPresent()) {
                release(server, player, stack, stored.get(), kitchen);
            } else {
                // Linking overwrites any earlier kitchen but leaves a remembered output spot
                // untouched.
                stack.m_41784_().m_128365_(KITCHEN, ChefData.write(kitchen));
                player.m_5661_(Component.m_237110_("item.chefsforblockheads.chef_spoon.stored",
                        pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), true);
            }
        }
        return InteractionResult.SUCCESS;
    }

    /** Spawns the carried chef at the player's position, linked to the chosen kitchen. */
    private static void release(ServerLevel level, Player player, ItemStack stack, CompoundTag tag, GlobalPos kitchen) {
        // If the saved data cannot be rebuilt into a villager, the stored data is cleared.
        // Otherwise the spoon would fail the same way on every later use.
        Optional<Entity> made = EntityType.m_20642_(tag, level);
        if (made.isEmpty() || !(made.get() instanceof Villager chef)) {
            player.m_5661_(Component.m_237115_("item.chefsforblockheads.chef_spoon.broken"), true);
            clearChef(stack);
            return;
        }
        // The chef appears at the player's position and yaw with level pitch, and its velocity is
        // zeroed so saved motion does not carry it away.
        chef.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), 0f);
        chef.m_20334_(0, 0, 0);
        // The kitchen and output links are set before the entity joins the world, so it is already
        // linked on its first tick.
        ChefData.setKitchen(chef, kitchen);
        rememberedOutput(stack).ifPresent(spot -> ChefData.setOutputSpot(chef, spot));
        // If the world refuses the entity, the stored data is kept so the player can retry; the
        // links set above lived only on the discarded entity.
        if (!level.m_7967_(chef)) {
            player.m_5661_(Component.m_237115_("item.chefsforblockheads.chef_spoon.blocked"), true);
            return;
        }
        // Clearing happens only after a successful add, so a chef is never lost from both the
        // spoon and the world.
        clearChef(stack);
        if (player instanceof ServerPlayer sp) {
            ModCriteria.trigger(sp, ModCriteria.LINKED);
        }
        level.m_8767_(ParticleTypes.f_123759_, chef.m_20185_(), chef.m_20186_() + 1,
                chef.m_20189_(), 12, 0.3, 0.5, 0.3, 0.02);
        level.m_5594_(null, chef.m_20183_(), SoundEvents.f_12504_,
                SoundSource.NEUTRAL, 1f, 1f);
        player.m_5661_(Component.m_237110_("item.chefsforblockheads.chef_spoon.released",
                kitchen.m_122646_().m_123341_(), kitchen.m_122646_().m_123342_(),
                kitchen.m_122646_().m_123343_()), true);
    }

    public static Optional<GlobalPos> remembered(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // 10 is the NBT compound type id, so a KITCHEN entry of any other type reads as empty
        // rather than failing.
        return tag != null && tag.m_128425_(KITCHEN, 10)
                ? ChefData.read(tag.m_128469_(KITCHEN)) : Optional.empty();
    }

    public static Optional<GlobalPos> rememberedOutput(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128425_(OUTPUT, 10)
                ? ChefData.read(tag.m_128469_(OUTPUT)) : Optional.empty();
    }

    /**
     * Creates the stack tag if needed and replaces any earlier output spot.
     */
    public static void rememberOutput(ItemStack stack, GlobalPos pos) {
        stack.m_41784_().m_128365_(OUTPUT, ChefData.write(pos));
    }

    /**
     * Does nothing when the stack has no tag.
     */
    public static void forgetOutput(ItemStack stack) {
        if (stack.m_41783_() != null) stack.m_41783_().m_128473_(OUTPUT);
    }

    public static Optional<CompoundTag> storedChef(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128425_(CHEF, 10)
                ? Optional.of(tag.m_128469_(CHEF)) : Optional.empty();
    }

    /**
     * Overwrites any villager already stored without releasing it, so callers should check
     * storedChef first if that matters.
     */
    public static void storeChef(ItemStack stack, CompoundTag chefTag, String name) {
        CompoundTag tag = stack.m_41784_();
        tag.m_128365_(CHEF, chefTag);
        tag.m_128359_(CHEF_NAME, name);
    }

    private static void clearChef(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null) {
            tag.m_128473_(CHEF);
            tag.m_128473_(CHEF_NAME);
        }
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        // True exactly when a villager compound is stored.
        return storedChef(stack).isPresent();
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.chefsforblockheads.chef_spoon.tooltip").m_130940_(ChatFormatting.GRAY));
        if (storedChef(stack).isPresent()) {
            String name = stack.m_41783_().m_128461_(CHEF_NAME);
            tooltip.add(Component.m_237110_("item.chefsforblockheads.chef_spoon.holding", name)
                    .m_130940_(ChatFormatting.GOLD));
        }
        remembered(stack).ifPresent(p -> tooltip.add(Component.m_237110_("item.chefsforblockheads.chef_spoon.linked",
                p.m_122646_().m_123341_(), p.m_122646_().m_123342_(), p.m_122646_().m_123343_())
                .m_130940_(ChatFormatting.GREEN)));
        rememberedOutput(stack).ifPresent(p -> tooltip.add(Component.m_237110_("item.chefsforblockheads.chef_spoon.output",
                p.m_122646_().m_123341_(), p.m_122646_().m_123342_(), p.m_122646_().m_123343_())
                .m_130940_(ChatFormatting.AQUA)));
    }
}
