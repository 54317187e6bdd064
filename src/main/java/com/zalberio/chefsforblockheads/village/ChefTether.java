package com.zalberio.chefsforblockheads.village;

import com.zalberio.chefsforblockheads.Config;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Keeps each owned chef near its own saved kitchen.
 *
 * <p>Every chef is leashed to its own {@code kitchen} and no further. A chef that has wandered past the
 * pull distance gets a walk target back to the kitchen; a chef past the teleport distance is moved to a
 * free spot beside it. Chefs without a kitchen in their current dimension are left alone.</p>
 */
@Mod.EventBusSubscriber(modid = "chefsforblockheads")
public final class ChefTether {
    /** Re-evaluate once per second; leash decisions do not need to be tick-exact. */
    private static final int CHECK_INTERVAL = 20;

    private ChefTether() {
    }

    @SubscribeEvent
    public static void onChefTick(LivingEvent.LivingTickEvent event) {
        // The checks run from cheapest to most specific, so most entities leave after one type
        // test.
        if (!(event.getEntity() instanceof Villager chef)) return;
        if (!(chef.m_9236_() instanceof ServerLevel level)) return;
        // Gating on the entity's own tick count spreads chefs across different ticks instead of
        // all checking on the same one.
        if (chef.f_19797_ % CHECK_INTERVAL != 0) return;
        // Unowned chefs are never tethered or renamed.
        if (!ChefData.isChef(chef) || ChefData.owner(chef).isEmpty()) return;

        //keep the displayed name in step with the chef's rank
        ChefSkill.refreshName(chef);

        Optional<GlobalPos> link = ChefData.kitchen(chef);
        // Kitchens saved in another dimension are skipped, because position comparisons across
        // dimensions are meaningless.
        if (link.isEmpty() || link.get().m_122640_() != level.m_46472_()) return;

        //leave a chef alone while it is trading or angry at a player
        if (chef.m_7962_() != null || chef.getPersistentData().m_128441_(KitchenGuard.TAG_TARGET)) return;

        BlockPos kitchen = link.get().m_122646_();
        //anchor the chef's home restriction to its kitchen
        chef.m_21446_(kitchen, Config.strollRadius());
        // These three memories are cleared every check so that the restriction set just above, not
        // a remembered site, decides where the chef goes.
        chef.m_6274_().m_21936_(MemoryModuleType.f_26359_);
        chef.m_6274_().m_21936_(MemoryModuleType.f_26362_);
        chef.m_6274_().m_21936_(MemoryModuleType.f_26361_);

        // Both distances are compared squared, so a teleport distance of 32 is compared against
        // 1024; this avoids a square root per chef.
        double dist = chef.m_20183_().m_123331_(kitchen);
        double teleport = Config.teleportDistance();
        double pull = Config.pullDistance();

        // The teleport check runs first, so a chef past both limits is moved rather than walked;
        // this assumes the teleport distance is larger than the pull distance.
        if (dist > teleport * teleport) {
            //very far: move the chef beside the kitchen block, not on top of it
            BlockPos landing = standingSpotNear(level, kitchen);
            // Navigation is stopped before the move so an old path does not drag the chef back
            // toward where it was.
            chef.m_21573_().m_26573_();
            chef.m_6021_(landing.m_123341_() + 0.5, landing.m_123342_(), landing.m_123343_() + 0.5);
        } else if (dist > pull * pull) {
            //far but walkable: point a normal walk target at the kitchen and let the walk goal do it
            chef.m_6274_().m_21879_(MemoryModuleType.f_26370_,
                    new WalkTarget(kitchen, 0.6f, 2));
        }
    }

    /**
     * A standable cell beside the kitchen block.
     *
     * <p>Scans a small box around it and takes the closest cell that is free at feet and head height
     * with solid ground underfoot. If none is found, the cell above the kitchen block is returned.</p>
     */
    static BlockPos standingSpotNear(Level level, BlockPos kitchen) {
        BlockPos best = kitchen.m_7494_();
        double bestDistance = Double.MAX_VALUE;
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                for (int dy = -1; dy <= 2; dy++) {
                    BlockPos feet = kitchen.m_7918_(dx, dy, dz);
                    if (!level.m_8055_(feet).m_60812_(level, feet).m_83281_()) continue;
                    if (!level.m_8055_(feet.m_7494_()).m_60812_(level, feet.m_7494_()).m_83281_()) continue;
                    // A cell is skipped when the block below has an empty collision shape, because
                    // nothing solid would be underfoot.
                    if (level.m_8055_(feet.m_7495_()).m_60812_(level, feet.m_7495_()).m_83281_()) continue;
                    double distance = feet.m_123331_(kitchen);
                    // The distance > 0 test skips the kitchen cell itself. Ties keep the first
                    // cell scanned, so the result depends on the loop order.
                    if (distance > 0 && distance < bestDistance) {
                        bestDistance = distance;
                        best = feet;
                    }
                }
            }
        }
        return best;
    }
}
