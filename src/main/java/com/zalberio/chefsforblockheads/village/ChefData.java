package com.zalberio.chefsforblockheads.village;

import com.zalberio.chefsforblockheads.Config;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.Villager;

/**
 * Chef data stored on the villager's persistent NBT ({@code chefs_*} keys).
 *
 *  - {@code chefs_owner}       : hiring player's UUID (absent = unhired, free)
 *  - {@code chefs_kitchen}     : linked Cooking Table position (absent = unlinked)
 *  - {@code chefs_hire_cost}   : rolled once, lazily, so it's stable across restarts
 *  - {@code chefs_output}      : optional remembered crate to deposit dishes into
 *  - {@code chefs_skill_xp}    : skill experience (levels ranks when skill is enabled)
 *  - {@code chefs_dishes}      : dishes this chef has cooked (new-recipe XP bonus)
 *  - {@code chefs_owner_name}  : the owner's name at hiring time
 */
public final class ChefData {

    private static final String OWNER = "chefs_owner";
    private static final String KITCHEN = "chefs_kitchen";
    private static final String COST = "chefs_hire_cost";
    private static final String OUTPUT = "chefs_output";
    private static final String SKILL_XP = "chefs_skill_xp";
    private static final String DISHES = "chefs_dishes";
    private static final String OWNER_NAME = "chefs_owner_name";

    private ChefData() {}

    /**
     * The hire cost, rolled in [min,max] the first time it's needed and remembered.
     * Clamped into the currently configured range on every read.
     */
    public static int hireCost(Villager v) {
        CompoundTag data = v.getPersistentData();
        // The cost is rolled only once. With min 3 and max 7 the bound is 5, so the roll covers 3
        // to 7 inclusive, and it is then stored.
        if (!data.m_128441_(COST)) {
            int lo = Config.hireMinCost();
            data.m_128405_(COST, lo + v.m_217043_().m_188503_(Config.hireMaxCost() - lo + 1));
        }
        // If the configured range changes later, the stored roll is pulled back into the new range
        // on every read without rewriting the tag.
        return Math.max(Config.hireMinCost(), Math.min(Config.hireMaxCost(), data.m_128451_(COST)));
    }

    // === Skill ===

    public static int skillXp(Villager v) {
        return v.getPersistentData().m_128451_(SKILL_XP);
    }

    public static void setSkillXp(Villager v, int xp) {
        // Negative totals are stored as 0, so skill XP never goes below zero.
        v.getPersistentData().m_128405_(SKILL_XP, Math.max(0, xp));
    }

    /** Marks a dish known; returns true the first time this chef sees it. */
    public static boolean markDishKnown(Villager v, String dishId) {
        // 8 = string tag type
        ListTag list = v.getPersistentData().m_128437_(DISHES, 8);
        // A linear scan, so the cost grows with the number of distinct dishes this chef has
        // cooked.
        for (int i = 0; i < list.size(); i++) {
            if (list.m_128778_(i).equals(dishId)) {
                return false;
            }
        }
        list.add(StringTag.m_129297_(dishId));
        // The list is put back explicitly, because a missing key gives a fresh list that isn't yet
        // attached to the tag.
        v.getPersistentData().m_128365_(DISHES, list);
        return true;
    }

    /** The owner's readable name, for the chef's displayed name. */
    public static String ownerName(Villager v) {
        return v.getPersistentData().m_128461_(OWNER_NAME);
    }

    public static void setOwnerName(Villager v, String name) {
        v.getPersistentData().m_128359_(OWNER_NAME, name);
    }

    /** The optional chest/crate dishes are deposited into, if remembered. */
    public static Optional<GlobalPos> outputSpot(Villager v) {
        return read(v.getPersistentData().m_128469_(OUTPUT));
    }

    public static void setOutputSpot(Villager v, GlobalPos pos) {
        v.getPersistentData().m_128365_(OUTPUT, write(pos));
    }

    public static void clearOutputSpot(Villager v) {
        v.getPersistentData().m_128473_(OUTPUT);
    }

    public static boolean isChef(Villager v) {
        return v.m_7141_().m_35571_() == ModVillage.CHEF.get();
    }

    public static Optional<UUID> owner(Villager v) {
        // A missing key reads as an empty string, which means unhired, and a malformed UUID is
        // treated the same way.
        String s = v.getPersistentData().m_128461_(OWNER);
        try {
            return s.isEmpty() ? Optional.empty() : Optional.of(UUID.fromString(s));
        } catch (IllegalArgumentException e) {
            return Optional.empty();
        }
    }

    public static void setOwner(Villager v, UUID owner) {
        v.getPersistentData().m_128359_(OWNER, owner.toString());
    }

    public static Optional<GlobalPos> kitchen(Villager v) {
        return read(v.getPersistentData().m_128469_(KITCHEN));
    }

    public static void setKitchen(Villager v, GlobalPos pos) {
        v.getPersistentData().m_128365_(KITCHEN, write(pos));
    }

    /** A dimension + position, as stored in any chef-related NBT record. */
    public static CompoundTag write(GlobalPos pos) {
        CompoundTag t = new CompoundTag();
        t.m_128359_("dim", pos.m_122640_().m_135782_().toString());
        t.m_128405_("x", pos.m_122646_().m_123341_());
        t.m_128405_("y", pos.m_122646_().m_123342_());
        t.m_128405_("z", pos.m_122646_().m_123343_());
        return t;
    }

    public static Optional<GlobalPos> read(CompoundTag t) {
        // A missing "dim" key means the position was never set, as with a cleared or empty record.
        if (!t.m_128441_("dim")) {
            return Optional.empty();
        }
        ResourceLocation dim = ResourceLocation.m_135820_(t.m_128461_("dim"));
        // A malformed dimension id gives no position instead of throwing.
        if (dim == null) {
            return Optional.empty();
        }
        return Optional.of(GlobalPos.m_122643_(
                ResourceKey.m_135785_(
                        Registries.f_256858_, dim),
                new BlockPos(t.m_128451_("x"), t.m_128451_("y"), t.m_128451_("z"))));
    }
}
