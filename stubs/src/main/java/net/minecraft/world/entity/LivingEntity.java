// Stand-in for Minecraft's LivingEntity: health, hands, brain, and hurting through Forge's LivingAttackEvent.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

public abstract class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Brain<?> brain = new Brain<>();
    private float health = 20;
    private int swings;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public ItemStack m_21120_(InteractionHand hand) { // getItemInHand
        return equipment.getOrDefault(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND,
                ItemStack.f_41583_);
    }

    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); } // getMainHandItem
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); } // getOffhandItem
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); } // setItemSlot

    public Brain<?> m_6274_() { return brain; } // getBrain
    public void m_6674_(InteractionHand hand) { swings++; } // swing
    public float getHealth() { return health; }
    /**
     * Unclamped, where Minecraft keeps health between zero and max.
     */
    public void setHealth(float health) { this.health = health; }
    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; }

    /** True when no solid block stands between the two entities' eyes. */
    public boolean m_142582_(Entity other) { // hasLineOfSight
        double sx = m_20185_(), sy = m_20188_(), sz = m_20189_();
        double dx = other.m_20185_() - sx, dy = other.m_20188_() - sy, dz = other.m_20189_() - sz;
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Steps 0.1 blocks and tests whole blocks, where Minecraft clips collision shapes within
        // 128 blocks.
        for (double t = 0; t < len; t += 0.1) {
            BlockPos p = BlockPos.containing(sx + dx * t / len, sy + dy * t / len, sz + dz * t / len);
            if (m_9236_().m_8055_(p).m_60734_().hasCollision()) return false;
        }
        return true;
    }

    /** Forge's LivingAttackEvent first; when not cancelled, the damage. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) { // hurt
        if (!m_6084_() || MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        // Raw amount only: no armour, invulnerability time or death handling as in Minecraft.
        health = Math.max(0, health - amount);
        return true;
    }
}
