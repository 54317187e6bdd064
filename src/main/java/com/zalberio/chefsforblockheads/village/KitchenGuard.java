package com.zalberio.chefsforblockheads.village;

import com.zalberio.chefsforblockheads.Config;
import com.zalberio.chefsforblockheads.ModCriteria;

import java.util.List;
import java.util.UUID;

import net.blay09.mods.balm.api.container.BalmContainerProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.StructureTags;
import net.minecraft.world.Clearable;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.behavior.EntityTracker;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Wrecking a village chef kitchen is a fast way to lose an argument with a pile of blades.
 *
 * <p>Breaking a Cooking for Blockheads block inside one of the village chef buildings empties its
 * container, removes the block without drops and turns every chef nearby hostile toward the wrecker
 * for a while. Outside those buildings the blocks stay freely removable.</p>
 */
@Mod.EventBusSubscriber(modid = "chefsforblockheads")
public final class KitchenGuard {
    static final String TAG_TARGET = "chefs_angry_at";
    static final String TAG_UNTIL = "chefs_angry_until";

    /** Chefs inside this radius of the wreckage join the chase. */
    private static final int CALL_RADIUS = 24;
    /** Past this distance an angry chef calms down. */
    private static final double GIVE_UP_DISTANCE = 48.0;
    private static final int HIT_COOLDOWN = 20;

    private KitchenGuard() {
    }

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (!Config.guardEnabled()) return;
        // Only real server players trigger the guard; breaks in a client world or by fake players
        // are ignored.
        if (!(event.getLevel() instanceof ServerLevel level) || !(event.getPlayer() instanceof ServerPlayer player)) return;
        BlockPos pos = event.getPos();
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(event.getState().m_60734_());
        // Only blocks in the cookingforblockheads namespace are protected.
        if (!"cookingforblockheads".equals(id.m_135827_())) return;
        if (!inChefBuilding(level, pos)) return;

        //replace the normal break: empty the container, then remove the block without drops
        event.setCanceled(true);
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof BalmContainerProvider provider) {
            // The container is emptied before removal, so its contents are lost instead of
            // spilling.
            provider.getContainer().m_6211_();
        } else if (be instanceof Clearable clearable) {
            clearable.m_6211_();
        }
        level.m_46953_(pos, false, player);
        angerChefsNear(level, pos, player);
    }

    /** True if the position lies inside a chef house or chef stall piece of a village. */
    static boolean inChefBuilding(ServerLevel level, BlockPos pos) {
        StructureStart start = level.m_215010_().m_220491_(pos, StructureTags.f_215889_);
        // When no village reference covers the position, the start is invalid and the block is not
        // protected.
        if (!start.m_73603_()) return false;
        for (StructurePiece piece : start.m_73602_()) {
            // Only a piece whose bounding box holds the position counts; other pieces of the same
            // village are ignored.
            if (piece instanceof PoolElementStructurePiece pool && pool.m_73547_().m_71051_(pos)) {
                // The pool element is matched by its text form, so a chef_house or chef_stall path
                // in this mod's village folder counts.
                String element = String.valueOf(pool.m_209918_());
                if (element.contains("chefsforblockheads:village/")
                        && (element.contains("/chef_house") || element.contains("/chef_stall")))
                    return true;
            }
        }
        return false;
    }

    private static void angerChefsNear(ServerLevel level, BlockPos pos, ServerPlayer player) {
        List<Villager> chefs = level.m_6443_(Villager.class, new AABB(pos).m_82400_(CALL_RADIUS),
                v -> v.m_7141_().m_35571_() == ModVillage.CHEF.get());
        for (Villager chef : chefs) {
            CompoundTag data = chef.getPersistentData();
            // A chef that is already angry only has its target and deadline refreshed; the knife,
            // sound and particles are not repeated.
            boolean wasCalm = !data.m_128441_(TAG_TARGET);
            data.m_128359_(TAG_TARGET, player.m_20148_().toString());
            // The deadline is an absolute game time. For example, at time 1000 with a guard
            // setting of 600, the anger lasts until 1600.
            data.m_128356_(TAG_UNTIL, level.m_46467_() + Config.guardTicks());
            if (wasCalm) {
                chef.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(knife()));
                chef.m_21409_(EquipmentSlot.MAINHAND, 0f); //the knife never ends up in the world
                chef.m_5496_(SoundEvents.f_12507_, 1.0f, 0.8f);
                level.m_8767_(ParticleTypes.f_123792_,
                        chef.m_20185_(), chef.m_20188_() + 0.3, chef.m_20189_(), 6, 0.3, 0.2, 0.3, 0.0);
            }
        }
        if (!chefs.isEmpty()) {
            ModCriteria.trigger(player, ModCriteria.ANGERED);
            player.m_5661_(Component.m_237115_(
                    "message.chefsforblockheads.kitchen_angry"), true);
        }
    }

    private static Item knife() {
        ResourceLocation id = new ResourceLocation("farmersdelight", "iron_knife");
        // Falls back to a vanilla item when Farmer's Delight is not loaded.
        return BuiltInRegistries.f_257033_.m_6612_(id).orElse(Items.f_42383_);
    }

    /**
     * Per-tick brain control for angry chefs: steering toward the target plus striking -
     * a chef does not beat up nearby players on a whim, only its wrecker.
     */
    @SubscribeEvent
    public static void onChefTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Villager chef) || !(chef.m_9236_() instanceof ServerLevel level)) return;
        CompoundTag data = chef.getPersistentData();
        if (!data.m_128441_(TAG_TARGET)) return;

        ServerPlayer target = null;
        // A malformed UUID string in the tag makes fromString throw. The target then stays null
        // and the chef calms down.
        try {
            target = level.m_7654_().m_6846_().m_11259_(
                    UUID.fromString(data.m_128461_(TAG_TARGET)));
        } catch (IllegalArgumentException ignored) {
        }
        // Anger ends on any of these: a missing, dead or other-dimension target, an expired
        // deadline, Peaceful difficulty, or too much distance.
        boolean over = target == null || !target.m_6084_() || target.m_9236_() != level
                || level.m_46467_() > data.m_128454_(TAG_UNTIL)
                || level.m_46791_() == Difficulty.PEACEFUL
                || chef.m_20270_(target) > GIVE_UP_DISTANCE;
        if (over) {
            calm(chef, data);
            return;
        }

        double reach = 1.9;
        double dist = chef.m_20270_(target);
        // The walk target and look target are set again every tick so the brain's own behaviours
        // cannot override the chase.
        chef.m_6274_().m_21879_(MemoryModuleType.f_26370_, new WalkTarget(target, 0.85f, 1));
        chef.m_6274_().m_21879_(MemoryModuleType.f_26371_, new EntityTracker(target, true));
        // Direct pathing is a backup for when navigation is idle; inside 1.8 blocks the chef stops
        // pushing into the player.
        if (chef.m_21573_().m_26571_() && dist > 1.8) {
            chef.m_21573_().m_5624_(target, 0.85);
        }
        // Hits fall on the chef's own tick multiples of 20, so at most one hit per second, and
        // only with a clear line of sight.
        if (dist <= reach && (chef.f_19797_ % HIT_COOLDOWN) == 0 && chef.m_142582_(target)) {
            chef.m_6674_(InteractionHand.MAIN_HAND);
            //damage depends on the difficulty
            float damage = Config.guardDamage(level.m_46791_());
            target.m_6469_(chef.m_269291_().m_269333_(chef), damage);
        }
    }

    private static void calm(Villager chef, CompoundTag data) {
        data.m_128473_(TAG_TARGET);
        data.m_128473_(TAG_UNTIL);
        // Removing the knife also undoes the zero drop chance, which matters because the slot is
        // now empty.
        chef.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        chef.m_6274_().m_21936_(MemoryModuleType.f_26370_);
        chef.m_21573_().m_26573_();
    }
}
