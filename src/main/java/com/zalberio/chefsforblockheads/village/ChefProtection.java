package com.zalberio.chefsforblockheads.village;

import com.zalberio.chefsforblockheads.Config;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityStruckByLightningEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "chefsforblockheads")
public final class ChefProtection {

    private ChefProtection() {}

    /** Hired chefs are protected when the config enables it. */
    private static boolean isProtected(Villager chef) {
        return Config.protectHiredChefs() && ChefData.isChef(chef) && ChefData.owner(chef).isPresent();
    }

    /** Protected chefs take no damage; falling out of the world brings them home instead. */
    @SubscribeEvent
    public static void onDamage(LivingAttackEvent event) {
        // Only the server side handles this, since bringHome needs a ServerLevel.
        if (event.getEntity() instanceof Villager chef && chef.m_9236_() instanceof ServerLevel level
                && isProtected(chef)) {
            // Falling out of the world is cancelled and the chef is teleported back, so a
            // protected chef is never lost to the void.
            if (event.getSource().m_276093_(DamageTypes.f_268724_)) {
                event.setCanceled(true);
                bringHome(level, chef);
                return;
            }
            if (event.getSource().m_269533_(DamageTypeTags.f_268738_)) {
                // Damage in this tag is allowed through and not cancelled, so it can still hurt a
                // protected chef.
                return; // damage in this tag is let through
            }
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLightning(EntityStruckByLightningEvent event) {
        if (event.getEntity() instanceof Villager chef && isProtected(chef)) {
            event.setCanceled(true);
        }
    }

    /** Puts out a burning protected chef once a second. */
    @SubscribeEvent
    public static void onTick(LivingEvent.LivingTickEvent event) {
        // The tick-count modulo runs the fire check every 20 ticks; the cheap checks come before
        // isProtected.
        if (event.getEntity() instanceof Villager chef && chef.f_19797_ % 20 == 0
                && chef.m_6060_() && isProtected(chef)) {
            chef.m_20095_();
        }
    }

    /** Teleports the chef next to its kitchen, or to world spawn if it has none in this dimension. */
    private static void bringHome(ServerLevel level, Villager chef) {
        Optional<GlobalPos> link = ChefData.kitchen(chef);
        // A kitchen in another dimension is ignored, and the chef goes to this level's shared
        // spawn point.
        BlockPos spot = link.isPresent() && link.get().m_122640_() == level.m_46472_()
                ? ChefTether.standingSpotNear(level, link.get().m_122646_())
                : level.m_220360_();
        // Stopping navigation, clearing motion and resetting fall distance keeps the chef from
        // resuming a path or taking fall damage after the teleport.
        chef.m_21573_().m_26573_();
        chef.m_20256_(Vec3.f_82478_);
        chef.f_19789_ = 0.0F;
        // Adding 0.5 centres the chef on the block.
        chef.m_6021_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5);
    }

}
