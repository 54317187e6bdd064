// Stand-in for Minecraft's AbstractVillager: the player it is trading with.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends AgeableMob {
    private Player tradingPlayer;

    protected AbstractVillager(EntityType<?> type, Level level) {
        super(type, level);
    }

    public Player m_7962_() { return tradingPlayer; } // getTradingPlayer
    public void setTradingPlayer(Player player) { tradingPlayer = player; }
}
