// Stand-in for Minecraft's WalkTarget: where to walk, how fast, how close.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.behavior.EntityTracker;
import net.minecraft.world.entity.ai.behavior.PositionTracker;

public class WalkTarget {
    private final PositionTracker target;
    private final float speed;
    private final int closeEnough;

    public WalkTarget(BlockPos pos, float speed, int closeEnough) {
        this.target = () -> pos;
        this.speed = speed;
        this.closeEnough = closeEnough;
    }

    public WalkTarget(Entity entity, float speed, int closeEnough) {
        this.target = new EntityTracker(entity, false);
        this.speed = speed;
        this.closeEnough = closeEnough;
    }

    /**
     * Speed and closeEnough have no getters here, unlike Minecraft's.
     */
    public PositionTracker getTarget() { return target; }
}
