// Stand-in for Minecraft's DamageSources: makes damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    public DamageSource m_269333_(LivingEntity mob) { // mobAttack
        return new DamageSource(DamageTypes.MOB_ATTACK, mob);
    }

    public DamageSource source(net.minecraft.resources.ResourceKey<DamageType> type, Entity attacker) {
        return new DamageSource(type, attacker);
    }
}
