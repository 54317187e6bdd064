// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent f_12275_ = new SoundEvent("entity.player.levelup"); // PLAYER_LEVELUP
    public static final SoundEvent f_12504_ = new SoundEvent("entity.villager.celebrate"); // VILLAGER_CELEBRATE
    public static final SoundEvent f_12507_ = new SoundEvent("entity.villager.no"); // VILLAGER_NO
    public static final SoundEvent f_12509_ = new SoundEvent("entity.villager.yes"); // VILLAGER_YES
    public static final SoundEvent f_12564_ = new SoundEvent("entity.villager.work_butcher"); // VILLAGER_WORK_BUTCHER
}
