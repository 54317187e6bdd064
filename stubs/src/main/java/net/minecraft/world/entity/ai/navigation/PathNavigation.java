// Stand-in for Minecraft's PathNavigation: records the target it was sent to (pathfinding is not rebuilt).
package net.minecraft.world.entity.ai.navigation;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.pathfinder.Path;

public class PathNavigation {
    private final Mob mob;
    private Object target;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /** A straight path to the nearest target, one node per block of the longest axis. */
    public Path m_26548_(Set<BlockPos> targets, int accuracy) { // createPath
        BlockPos from = mob.m_20183_();
        BlockPos best = null;
        for (BlockPos t : targets) if (best == null || from.m_123331_(t) < from.m_123331_(best)) best = t;
        if (best == null) return null;
        // Blocks in the way are ignored here; Minecraft's path goes around them.
        int nodes = Math.max(Math.abs(best.m_123341_() - from.m_123341_()),
                Math.max(Math.abs(best.m_123342_() - from.m_123342_()), Math.abs(best.m_123343_() - from.m_123343_()))) + 1;
        return new Path(best, nodes, Math.sqrt(from.m_123331_(best)) <= nodes + accuracy);
    }

    public boolean m_5624_(Entity entity, double speed) { // moveTo
        target = entity;
        return true;
    }

    public boolean m_26571_() { return target == null; } // isDone
    public void m_26573_() { target = null; } // stop
    public Object target() { return target; }
}
