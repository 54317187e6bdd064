/*
 * Declares the mod's server config in one static block that builds a ForgeConfigSpec section by
 * section, keeping the spec in SPEC and each setting in a private field. Public getters re-read
 * those fields on every call. They also repair conflicts the per-key ranges cannot express: max
 * cost never below min cost, tether distances kept apart, rank caps and experience thresholds made
 * non-decreasing. The mod class registers SPEC as a SERVER config, and that registration is what
 * fills the values the getters return.
 */
package com.zalberio.chefsforblockheads;

import net.minecraft.world.Difficulty;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Server config of the mod.
 */
public final class Config {

    /**
     * Built once during class initialization, at the end of the static block, and handed to the
     * loading context by the mod constructor.
     */
    public static final ForgeConfigSpec SPEC;

    /**
     * Each range is checked by the spec on its own, so a file can hold minCost above maxCost;
     * hireMaxCost resolves that.
     */
    private static final ForgeConfigSpec.IntValue HIRE_MIN_COST;
    private static final ForgeConfigSpec.IntValue HIRE_MAX_COST;

    private static final ForgeConfigSpec.IntValue TICKS_PER_CRAFT;

    /**
     * The three tether keys are ranged separately; pullDistance and teleportDistance force them
     * apart when they are read.
     */
    private static final ForgeConfigSpec.IntValue TETHER_STROLL_RADIUS;
    private static final ForgeConfigSpec.IntValue TETHER_PULL_DISTANCE;
    private static final ForgeConfigSpec.IntValue TETHER_TELEPORT_DISTANCE;

    private static final ForgeConfigSpec.BooleanValue PROTECT_HIRED_CHEFS;

    private static final ForgeConfigSpec.BooleanValue SKILL_ENABLED;
    /**
     * These four caps may be set in any order within 1 to 20; rankDepthCaps makes them
     * non-decreasing.
     */
    private static final ForgeConfigSpec.IntValue RANK_DEPTH_LINE_COOK;
    private static final ForgeConfigSpec.IntValue RANK_DEPTH_PREP_COOK;
    private static final ForgeConfigSpec.IntValue RANK_DEPTH_SOUS_CHEF;
    private static final ForgeConfigSpec.IntValue RANK_DEPTH_CHEF_DE_CUISINE;
    /**
     * Each threshold is at least 1 but may be lower than the rank before it; rankXpThresholds
     * clamps them upward.
     */
    private static final ForgeConfigSpec.IntValue RANK_XP_PREP_COOK;
    private static final ForgeConfigSpec.IntValue RANK_XP_SOUS_CHEF;
    private static final ForgeConfigSpec.IntValue RANK_XP_CHEF_DE_CUISINE;
    private static final ForgeConfigSpec.IntValue RANK_XP_MASTER_CHEF;
    private static final ForgeConfigSpec.IntValue NEW_DISH_BONUS;

    private static final ForgeConfigSpec.BooleanValue TEAM_MEMBERS_CAN_USE;
    private static final ForgeConfigSpec.BooleanValue OPERATORS_CAN_USE;

    private static final ForgeConfigSpec.BooleanValue GUARD_ENABLED;
    private static final ForgeConfigSpec.IntValue GUARD_SECONDS;
    private static final ForgeConfigSpec.DoubleValue GUARD_DAMAGE_EASY;
    private static final ForgeConfigSpec.DoubleValue GUARD_DAMAGE_NORMAL;
    private static final ForgeConfigSpec.DoubleValue GUARD_DAMAGE_HARD;

    static {
        // Every push below is paired with a pop before build, so each key sits under its own
        // section path. That is why the two keys both named enabled, under skill and kitchenGuard,
        // do not clash.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        b.comment("Hiring a chef").push("hiring");
        HIRE_MIN_COST = b
                .comment("Lowest price, in Chef's Tokens, a chef asks to be hired. Each chef rolls "
                        + "his own price between the two values.")
                .defineInRange("minCost", 32, 1, 2048);
        HIRE_MAX_COST = b
                .comment("Highest price, in Chef's Tokens (never below minCost).")
                .defineInRange("maxCost", 64, 1, 2048);
        b.pop();

        b.comment("Cooking").push("cooking");
        TICKS_PER_CRAFT = b
                .comment("How many game ticks one craft of an order takes (20 ticks = 1 second).")
                .defineInRange("ticksPerCraft", 60, 5, 1200);
        b.pop();

        b.comment("How a hired, linked chef stays near his kitchen").push("tether");
        TETHER_STROLL_RADIUS = b
                .comment("Blocks he strolls away from the linked block.")
                .defineInRange("strollRadius", 6, 1, 32);
        TETHER_PULL_DISTANCE = b
                .comment("Past this many blocks he is told to walk back.")
                .defineInRange("pullDistance", 9, 2, 64);
        TETHER_TELEPORT_DISTANCE = b
                .comment("Past this many blocks (stuck, lost, loaded far away) he is put back next "
                        + "to the kitchen.")
                .defineInRange("teleportDistance", 28, 4, 128);
        b.pop();

        b.comment("Keeping a hired chef alive").push("protection");
        PROTECT_HIRED_CHEFS = b
                .comment("Hired chefs take no damage from mobs, players, fire, lava, drowning, "
                        + "falling or lightning, and are put back at their kitchen if they fall out "
                        + "of the world. Only /kill and creative-style instant kills still work. Turn off for a "
                        + "harsher game.")
                .define("protectHiredChefs", true);
        b.pop();

        // The section comment is one string joined across lines and ends up as the comment above
        // the skill section.
        b.comment("Chef skill: a hired chef starts as a Line Cook and learns harder recipes as he "
                        + "cooks. A dish's difficulty is how many crafts deep its recipe chain is "
                        + "(cooked beef is 1, a stew from cut ingredients is 2 or more).")
                .push("skill");
        SKILL_ENABLED = b
                .comment("If false there are no ranks and every chef can cook every dish.")
                .define("enabled", true);
        RANK_DEPTH_LINE_COOK = b
                .comment("Deepest recipe chain a Line Cook can make.")
                .defineInRange("lineCookMaxDepth", 1, 1, 20);
        RANK_DEPTH_PREP_COOK = b
                .comment("Deepest recipe chain a Prep Cook can make.")
                .defineInRange("prepCookMaxDepth", 2, 1, 20);
        RANK_DEPTH_SOUS_CHEF = b
                .comment("Deepest recipe chain a Sous Chef can make.")
                .defineInRange("sousChefMaxDepth", 3, 1, 20);
        RANK_DEPTH_CHEF_DE_CUISINE = b
                .comment("Deepest recipe chain a Chef de Cuisine can make. A Master Chef can make anything.")
                .defineInRange("chefDeCuisineMaxDepth", 4, 1, 20);
        RANK_XP_PREP_COOK = b
                .comment("Experience for Prep Cook.")
                .defineInRange("prepCookXp", 100, 1, 1_000_000);
        RANK_XP_SOUS_CHEF = b
                .comment("Experience for Sous Chef.")
                .defineInRange("sousChefXp", 400, 1, 1_000_000);
        RANK_XP_CHEF_DE_CUISINE = b
                .comment("Experience for Chef de Cuisine.")
                .defineInRange("chefDeCuisineXp", 1200, 1, 1_000_000);
        RANK_XP_MASTER_CHEF = b
                .comment("Experience for Master Chef.")
                .defineInRange("masterChefXp", 3000, 1, 1_000_000);
        NEW_DISH_BONUS = b
                .comment("Bonus experience, multiplied by the dish's depth, the first time a chef "
                        + "finishes an order of a dish he has never cooked. Every dish a chef "
                        + "cooks is also worth its depth in experience (10 depth-2 dishes = 20 XP).")
                .defineInRange("newDishBonusPerDepth", 2, 0, 1000);
        b.pop();

        // Only ordering is covered here; the parenthesis notes that spoon management stays with
        // the owner regardless of these flags.
        b.comment("Who may order food from a hired chef (managing him with the spoon always stays with the owner)").push("sharing");
        TEAM_MEMBERS_CAN_USE = b
                .comment("Members of the owner's FTB Teams team can order food from his chef. "
                        + "Needs FTB Teams; without it only the owner can.")
                .define("teamMembersCanUse", true);
        OPERATORS_CAN_USE = b
                .comment("Operators (permission level 2) can order from any hired chef.")
                .define("operatorsCanUse", true);
        b.pop();

        b.comment("What happens when someone breaks the kitchen of a generated chef house").push("kitchenGuard");
        GUARD_ENABLED = b
                .comment("If false, kitchen blocks in generated chef houses break normally and "
                        + "chefs do not react.")
                .define("enabled", true);
        GUARD_SECONDS = b
                .comment("How long chefs stay angry after the last block was broken.")
                .defineInRange("angrySeconds", 90, 5, 3600);
        GUARD_DAMAGE_EASY = b
                .comment("Damage per knife hit on Easy.")
                .defineInRange("damageEasy", 3.0D, 0.0D, 100.0D);
        GUARD_DAMAGE_NORMAL = b
                .comment("Damage per knife hit on Normal.")
                .defineInRange("damageNormal", 4.0D, 0.0D, 100.0D);
        GUARD_DAMAGE_HARD = b
                .comment("Damage per knife hit on Hard.")
                .defineInRange("damageHard", 6.0D, 0.0D, 100.0D);
        b.pop();

        // Must come after the last pop; the value fields above only return real settings once this
        // spec is loaded as the server config.
        SPEC = b.build();
    }

    private Config() {
    }

    public static int hireMinCost() {
        return HIRE_MIN_COST.get();
    }

    /**
     * Example: minCost 80 and maxCost 40 returns 80, so a roll between min and max becomes a
     * single price instead of an inverted range.
     */
    public static int hireMaxCost() {
        return Math.max(HIRE_MIN_COST.get(), HIRE_MAX_COST.get());
    }

    public static int ticksPerCraft() {
        return TICKS_PER_CRAFT.get();
    }

    public static int strollRadius() {
        return TETHER_STROLL_RADIUS.get();
    }

    /**
     * Example: strollRadius 10 and pullDistance 9 returns 11; with defaults 6 and 9 it returns 9.
     * The int result is widened to double.
     */
    public static double pullDistance() {
        // Always at least one block beyond the stroll radius.
        return Math.max(TETHER_PULL_DISTANCE.get(), TETHER_STROLL_RADIUS.get() + 1);
    }

    /**
     * Keeps the teleport distance at least four blocks past the effective pull distance. Example:
     * teleportDistance 4 with pull 9 returns 13; with defaults it stays 28.
     */
    public static double teleportDistance() {
        return Math.max(TETHER_TELEPORT_DISTANCE.get(), pullDistance() + 4);
    }

    public static boolean protectHiredChefs() {
        return PROTECT_HIRED_CHEFS.get();
    }

    public static boolean skillEnabled() {
        return SKILL_ENABLED.get();
    }

    /** Deepest recipe chain per rank (index 0-3), and the sentinel Integer.MAX_VALUE for the
     *  top rank. Each cap is clamped to at least the one below it. */
    public static int[] rankDepthCaps() {
        // Example: settings 3, 2, 5, 4 give {3, 3, 5, 5, MAX_VALUE}. A fresh array is built on
        // each call, so a caller changing it affects nothing here.
        int line = RANK_DEPTH_LINE_COOK.get();
        int prep = Math.max(line, RANK_DEPTH_PREP_COOK.get());
        int sous = Math.max(prep, RANK_DEPTH_SOUS_CHEF.get());
        int chef = Math.max(sous, RANK_DEPTH_CHEF_DE_CUISINE.get());
        return new int[] {line, prep, sous, chef, Integer.MAX_VALUE};
    }

    /** Experience thresholds per rank (index 0-4, starting at 0), each clamped to at least the one below it. */
    public static int[] rankXpThresholds() {
        // Index 0 is the starting rank and needs no experience. Example: settings 100, 50, 1200,
        // 1000 give {0, 100, 100, 1200, 1200}, so a clamped rank is reached together with the one
        // below it.
        int prep = RANK_XP_PREP_COOK.get();
        int sous = Math.max(prep, RANK_XP_SOUS_CHEF.get());
        int chef = Math.max(sous, RANK_XP_CHEF_DE_CUISINE.get());
        int master = Math.max(chef, RANK_XP_MASTER_CHEF.get());
        return new int[] {0, prep, sous, chef, master};
    }

    public static int newDishBonusPerDepth() {
        // The range allows 0, which makes the per-depth first-cook bonus zero.
        return NEW_DISH_BONUS.get();
    }

    public static boolean teamMembersCanUse() {
        return TEAM_MEMBERS_CAN_USE.get();
    }

    public static boolean operatorsCanUse() {
        return OPERATORS_CAN_USE.get();
    }

    public static boolean guardEnabled() {
        return GUARD_ENABLED.get();
    }

    public static int guardTicks() {
        // Converts seconds at 20 ticks each: the default 90 gives 1800 ticks, and the maximum 3600
        // gives 72000, well inside int.
        return GUARD_SECONDS.get() * 20;
    }

    public static float guardDamage(Difficulty difficulty) {
        // PEACEFUL, or any value other than EASY and HARD, falls to the default branch and uses
        // the Normal damage.
        double damage = switch (difficulty) {
            case EASY -> GUARD_DAMAGE_EASY.get();
            case HARD -> GUARD_DAMAGE_HARD.get();
            default -> GUARD_DAMAGE_NORMAL.get();
        };
        return (float) damage;
    }
}
