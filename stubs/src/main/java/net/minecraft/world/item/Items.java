// Stand-in for Minecraft's Items: the vanilla items the mod and the runs name, with food values,
// stack sizes and crafting remainders.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    private Items() {}

    public static final Item AIR = register("air", new BlockItem(Blocks.AIR, new Item.Properties()));
    public static final Item STONE = register("stone", new BlockItem(Blocks.STONE, new Item.Properties()));
    public static final Item DIRT = register("dirt", new BlockItem(Blocks.DIRT, new Item.Properties()));
    public static final Item CHEST = register("chest", new BlockItem(Blocks.CHEST, new Item.Properties()));
    public static final Item BUCKET = plain("bucket", 16);
    public static final Item MILK_BUCKET = register("milk_bucket", new Item(new Item.Properties().m_41487_(1).craftRemainder(BUCKET)));
    public static final Item BOWL = plain("bowl", 64);
    public static final Item f_42405_ = plain("wheat", 64); // WHEAT
    public static final Item WHEAT_SEEDS = register("wheat_seeds", new ItemNameBlockItem(Blocks.WHEAT, new Item.Properties()));
    public static final Item f_42620_ = crop("potato", Blocks.POTATOES, 1, 0.3f); // POTATO
    public static final Item f_42619_ = crop("carrot", Blocks.CARROTS, 3, 0.6f); // CARROT
    public static final Item f_42732_ = food("beetroot", 1, 0.6f); // BEETROOT
    public static final Item BEETROOT_SEEDS = register("beetroot_seeds", new ItemNameBlockItem(Blocks.BEETROOTS, new Item.Properties()));
    public static final Item f_42616_ = plain("emerald", 64); // EMERALD
    public static final Item f_42406_ = food("bread", 5, 0.6f); // BREAD
    public static final Item BEEF = food("beef", 3, 0.3f);
    public static final Item PORKCHOP = food("porkchop", 3, 0.3f);
    /**
     * Plain food here; Minecraft's raw chicken also carries a chance of the hunger effect.
     */
    public static final Item CHICKEN = food("chicken", 2, 0.3f);
    public static final Item RABBIT = food("rabbit", 3, 0.3f);
    public static final Item f_42486_ = food("cooked_porkchop", 8, 0.8f); // COOKED_PORKCHOP
    public static final Item f_42582_ = food("cooked_chicken", 6, 0.6f); // COOKED_CHICKEN
    public static final Item f_42580_ = food("cooked_beef", 8, 0.8f); // COOKED_BEEF
    public static final Item COOKED_RABBIT = food("cooked_rabbit", 5, 0.6f);
    public static final Item BAKED_POTATO = food("baked_potato", 5, 0.6f);
    public static final Item PUMPKIN = register("pumpkin", new BlockItem(Blocks.PUMPKIN, new Item.Properties()));
    public static final Item SUGAR = plain("sugar", 64);
    public static final Item EGG = plain("egg", 16);
    /**
     * The mushrooms, cocoa beans and gold block are plain items here and place nothing; in
     * Minecraft they are block items.
     */
    public static final Item BROWN_MUSHROOM = plain("brown_mushroom", 64);
    public static final Item RED_MUSHROOM = plain("red_mushroom", 64);
    public static final Item COCOA_BEANS = plain("cocoa_beans", 64);
    public static final Item GOLD_NUGGET = plain("gold_nugget", 64);
    public static final Item APPLE = food("apple", 4, 0.3f);
    public static final Item GOLD_BLOCK = plain("gold_block", 64);
    public static final Item f_42687_ = food("pumpkin_pie", 8, 0.3f); // PUMPKIN_PIE
    /**
     * Stews here are plain food items and leave no bowl; Minecraft's stews hand back a bowl once
     * eaten.
     */
    public static final Item f_42400_ = stew("mushroom_stew", 6); // MUSHROOM_STEW
    public static final Item f_42699_ = stew("rabbit_stew", 10); // RABBIT_STEW
    public static final Item BEETROOT_SOUP = stew("beetroot_soup", 6);
    public static final Item f_42502_ = register("cake", new BlockItem(Blocks.CAKE, new Item.Properties().m_41487_(1))); // CAKE
    public static final Item COOKIE = food("cookie", 2, 0.1f);
    public static final Item f_42677_ = food("golden_carrot", 6, 1.2f); // GOLDEN_CARROT
    /**
     * Food without effects here; Minecraft's enchanted golden apple grants effects and can be
     * eaten when full.
     */
    public static final Item f_42437_ = register("enchanted_golden_apple", new Item(new Item.Properties()
            .m_41497_(Rarity.EPIC).food(new FoodProperties(4, 1.2f)))); // ENCHANTED_GOLDEN_APPLE
    /**
     * A plain item stacking to one, with no durability or attack damage, unlike Minecraft's sword.
     */
    public static final Item f_42383_ = plain("iron_sword", 1); // IRON_SWORD

    private static Item plain(String id, int stack) {
        return register(id, new Item(new Item.Properties().m_41487_(stack)));
    }

    private static Item food(String id, int nutrition, float saturation) {
        return register(id, new Item(new Item.Properties().food(new FoodProperties(nutrition, saturation))));
    }

    private static Item stew(String id, int nutrition) {
        return register(id, new Item(new Item.Properties().m_41487_(1).food(new FoodProperties(nutrition, 0.6f))));
    }

    private static Item crop(String id, Block planted, int nutrition, float saturation) {
        return register(id, new ItemNameBlockItem(planted, new Item.Properties().food(new FoodProperties(nutrition, saturation))));
    }

    public static <I extends Item> I register(String id, I item) {
        BuiltInRegistries.f_257033_.register(new ResourceLocation(id), item);
        return item;
    }
}
