// Stand-in for Minecraft's Mob: navigation, home restriction, persistence and drop chances.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation(this);
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private BlockPos restrictCenter = BlockPos.ZERO;
    private int restrictRadius = -1;
    private boolean persistenceRequired;
    private boolean noAi;

    protected Mob(EntityType<?> type, Level level) {
        super(type, level);
    }

    public PathNavigation m_21573_() { return navigation; } // getNavigation
    public void m_21409_(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); } // setDropChance
    public float dropChance(EquipmentSlot slot) { return dropChances.getOrDefault(slot, 0.085f); }

    public void m_21446_(BlockPos center, int radius) { // restrictTo
        restrictCenter = center;
        restrictRadius = radius;
    }

    public BlockPos restrictCenter() { return restrictCenter; }
    public int restrictRadius() { return restrictRadius; }
    public void m_21530_() { persistenceRequired = true; } // setPersistenceRequired
    public boolean persistenceRequired() { return persistenceRequired; }
    /**
     * Always false: nothing here sets noAi.
     */
    public boolean m_21525_() { return noAi; } // isNoAi
}
