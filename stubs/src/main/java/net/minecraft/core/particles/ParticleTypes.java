// Stand-in for Minecraft's ParticleTypes: the particles the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    private ParticleTypes() {}

    public static final ParticleOptions f_123748_ = new ParticleOptions("happy_villager"); // HAPPY_VILLAGER
    public static final ParticleOptions f_123759_ = new ParticleOptions("poof"); // POOF
    public static final ParticleOptions f_123762_ = new ParticleOptions("smoke"); // SMOKE
    public static final ParticleOptions f_123792_ = new ParticleOptions("angry_villager"); // ANGRY_VILLAGER
}
