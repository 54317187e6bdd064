// Stand-in for Minecraft's DamageTypes: the damage kinds the mod and the host use.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds only six of Minecraft's damage types.
 */
public final class DamageTypes {
    private DamageTypes() {}

    public static final ResourceKey<Registry<DamageType>> REGISTRY = ResourceKey.createRegistryKey(new ResourceLocation("damage_type"));
    public static final ResourceKey<DamageType> f_268724_ = key("out_of_world"); // FELL_OUT_OF_WORLD
    public static final ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    public static final ResourceKey<DamageType> ON_FIRE = key("on_fire");
    public static final ResourceKey<DamageType> LIGHTNING_BOLT = key("lightning_bolt");

    private static ResourceKey<DamageType> key(String id) {
        return ResourceKey.m_135785_(REGISTRY, new ResourceLocation(id));
    }
}
