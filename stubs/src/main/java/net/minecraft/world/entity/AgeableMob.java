// Stand-in for Minecraft's AgeableMob.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class AgeableMob extends Mob {
    private boolean baby;

    protected AgeableMob(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * Always false: nothing sets baby.
     */
    public boolean m_6162_() { return baby; } // isBaby
}
