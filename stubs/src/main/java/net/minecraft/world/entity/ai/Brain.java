// Stand-in for Minecraft's Brain: memories kept as plain records (villager AI is not rebuilt).
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.schedule.Activity;

public class Brain<E> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();

    public <U> void m_21879_(MemoryModuleType<U> type, U value) { memories.put(type, value); } // setMemory
    public void m_21936_(MemoryModuleType<?> type) { memories.remove(type); } // eraseMemory

    @SuppressWarnings("unchecked")
    public <U> Optional<U> m_21952_(MemoryModuleType<U> type) { return Optional.ofNullable((U) memories.get(type)); } // getMemory

    /**
     * Always only IDLE here, whatever the schedule.
     */
    public Set<Activity> m_147340_() { return Set.of(Activity.IDLE); } // getActiveActivities
}
