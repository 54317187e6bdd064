// Stand-in for Minecraft's MemoryModuleType: the memories the mod reads and writes.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.core.GlobalPos;
import net.minecraft.world.entity.ai.behavior.PositionTracker;

/**
 * Holds only six of Minecraft's memory types.
 */
public final class MemoryModuleType<U> {
    private final String name;

    private MemoryModuleType(String name) {
        this.name = name;
    }

    public static final MemoryModuleType<GlobalPos> f_26359_ = new MemoryModuleType<>("home"); // HOME
    public static final MemoryModuleType<GlobalPos> f_26360_ = new MemoryModuleType<>("job_site"); // JOB_SITE
    public static final MemoryModuleType<GlobalPos> f_26361_ = new MemoryModuleType<>("potential_job_site"); // POTENTIAL_JOB_SITE
    public static final MemoryModuleType<GlobalPos> f_26362_ = new MemoryModuleType<>("meeting_point"); // MEETING_POINT
    public static final MemoryModuleType<WalkTarget> f_26370_ = new MemoryModuleType<>("walk_target"); // WALK_TARGET
    public static final MemoryModuleType<PositionTracker> f_26371_ = new MemoryModuleType<>("look_target"); // LOOK_TARGET

    @Override public String toString() { return name; }
}
