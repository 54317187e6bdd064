package com.zalberio.chefsforblockheads.village;

import com.zalberio.chefsforblockheads.Config;
import com.zalberio.chefsforblockheads.chef.ChefRank;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.npc.Villager;

/**
 * The chef's slow leveling: cooking earns experience (depth of the dish, a bonus
 * for a dish first cooked by this chef), and experience raises the chef's rank.
 */
public final class ChefSkill {

    private ChefSkill() {}

    /** 0 is the lowest rank; thresholds come from the config. */
    public static int rankIndex(Villager chef) {
        return ChefRank.indexForXp(ChefData.skillXp(chef), Config.rankXpThresholds());
    }

    public static ChefRank rank(Villager chef) {
        return ChefRank.byIndex(rankIndex(chef));
    }

    /** Experience needed for the next rank, or -1 when already top. */
    public static int nextThreshold(Villager chef) {
        int[] t = Config.rankXpThresholds();
        int r = rankIndex(chef);
        // Example: thresholds {0,100,300} and rank 1 give 300; at rank 2 there is no next index,
        // so the result is -1.
        return r + 1 < t.length ? t[r + 1] : -1;
    }

    /** Adds XP; on a rank-up, renames the chef, plays effects and tells the player. */
    public static void addXp(ServerLevel level, Villager chef, ServerPlayer player, int amount) {
        if (!Config.skillEnabled() || amount <= 0) {
            return;
        }
        // Rank is compared before and after, so a single large gain that skips ranks still fires
        // once, announcing the final rank.
        int before = rankIndex(chef);
        ChefData.setSkillXp(chef, ChefData.skillXp(chef) + amount);
        int after = rankIndex(chef);
        if (after > before) {
            ChefRank rank = ChefRank.byIndex(after);
            refreshName(chef);
            chef.m_5496_(SoundEvents.f_12275_, 0.8F, 1.1F);
            level.m_8767_(ParticleTypes.f_123748_, chef.m_20185_(), chef.m_20188_(), chef.m_20189_(),
                    16, 0.5, 0.5, 0.5, 0.0);
            // The player may be null; XP is still added, just without the message.
            if (player != null) {
                player.m_213846_(Component.m_237110_("message.chefsforblockheads.rank_up",
                        chef.m_5446_(), rank.displayName()));
            }
        }
    }

    /**
     * A cooking order finished: XP for the cooked items ({@code depth} each, scaled down
     * for an unfinished order) plus a bonus for a dish first cooked by this chef.
     */
    public static void orderDone(ServerLevel level, Villager chef, ServerPlayer player, String dish, int depth,
                                  int items, int craftsDone, int craftsPlanned, boolean success, Component dishName) {
        if (!Config.skillEnabled()) {
            return;
        }
        // Depth is at least 1, so even a shallow dish earns XP.
        int d = Math.max(1, depth);
        // A failed order is paid in proportion: 8 items with 3 of 4 crafts done gives 8*3/4 = 6.
        // Integer division rounds down.
        int cooked = !success && craftsPlanned > 0 ? items * craftsDone / craftsPlanned : items;
        int bonus = 0;
        // Only successful orders record a new dish, so a failed attempt doesn't use up the
        // first-cook bonus.
        if (success && ChefData.markDishKnown(chef, dish)) {
            bonus = Config.newDishBonusPerDepth() * d;
            if (player != null && bonus > 0) {
                player.m_213846_(Component.m_237110_("message.chefsforblockheads.new_recipe",
                        chef.m_5446_(), dishName, bonus));
            }
        }
        addXp(level, chef, player, d * cooked + bonus);
    }

    /** Keep the chef's display name in sync with owner and rank. */
    public static void refreshName(Villager chef) {
        String owner = ChefData.ownerName(chef);
        // An unhired chef has no owner name and keeps its current name.
        if (owner.isEmpty()) {
            return;
        }
        Component wanted = Config.skillEnabled()
                ? Component.m_237110_("message.chefsforblockheads.chef_name_ranked", owner, rank(chef).displayName())
                : Component.m_237110_("message.chefsforblockheads.chef_name", owner);
        // Only rename when the name actually changes.
        if (!wanted.equals(chef.m_7770_())) {
            chef.m_6593_(wanted);
        }
    }
}
