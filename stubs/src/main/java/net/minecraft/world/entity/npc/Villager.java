// Stand-in for Minecraft's Villager: profession data and trading experience. Its own click behaviour
// (villager AI is not rebuilt) is to start trading with a player when it has a trade profession.
package net.minecraft.world.entity.npc;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    private VillagerData data = new VillagerData(BuiltInRegistries.f_256735_.m_7745_(new ResourceLocation("none")), 1);
    private int xp;

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    public VillagerData m_7141_() { return data; } // getVillagerData
    public void setVillagerData(VillagerData data) { this.data = data; }
    public int m_7809_() { return xp; } // getVillagerXp
    public void m_35546_(int xp) { this.xp = xp; } // setVillagerXp

    /** The villager's own right-click behaviour: a villager with a job trades. */
    public void mobInteract(Player player) {
        VillagerProfession p = data.m_35571_();
        // Only age and profession decide here. Minecraft also declines while the villager is
        // sleeping, already trading or has no offers.
        if (!m_6162_() && !"none".equals(p.f_35600_()) && !"nitwit".equals(p.f_35600_())) setTradingPlayer(player);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        CompoundTag d = new CompoundTag();
        d.m_128359_("profession", BuiltInRegistries.f_256735_.m_7981_(data.m_35571_()).toString());
        d.m_128405_("level", data.m_35576_());
        tag.m_128365_("VillagerData", d);
        tag.m_128405_("Xp", xp);
        tag.m_128365_("Brain", new CompoundTag());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        CompoundTag d = tag.m_128469_("VillagerData");
        VillagerProfession p = BuiltInRegistries.f_256735_.m_7745_(ResourceLocation.m_135820_(d.m_128461_("profession")));
        xp = tag.m_128451_("Xp");
        data = new VillagerData(p, Math.max(1, d.m_128451_("level")));
    }
}
