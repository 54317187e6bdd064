// Stand-in for Minecraft's DamageSource: a damage type and who caused it.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity attacker;

    /**
     * One attacker stands for both direct and causing entity, which Minecraft keeps apart.
     */
    public DamageSource(ResourceKey<DamageType> type, Entity attacker) {
        this.type = type;
        this.attacker = attacker;
    }

    public boolean m_276093_(ResourceKey<DamageType> key) { return type == key; } // is(ResourceKey)
    public boolean m_269533_(TagKey<DamageType> tag) { return tag.containsId(type.m_135782_()); } // is(TagKey)
    public Entity getEntity() { return attacker; }
    public ResourceKey<DamageType> type() { return type; }
}
