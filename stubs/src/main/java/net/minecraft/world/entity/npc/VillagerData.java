// Stand-in for Minecraft's VillagerData: profession and level.
package net.minecraft.world.entity.npc;

public record VillagerData(VillagerProfession profession, int level) {
    public VillagerProfession m_35571_() { return profession; } // getProfession
    public int m_35576_() { return level; } // getLevel
}
