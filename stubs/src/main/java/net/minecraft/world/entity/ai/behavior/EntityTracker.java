// Stand-in for Minecraft's EntityTracker: follows an entity.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

public class EntityTracker implements PositionTracker {
    private final Entity entity;

    /**
     * trackEyeHeight is ignored here.
     */
    public EntityTracker(Entity entity, boolean trackEyeHeight) {
        this.entity = entity;
    }

    public Entity entity() { return entity; }
    @Override public BlockPos currentBlockPosition() { return entity.m_20183_(); }
}
