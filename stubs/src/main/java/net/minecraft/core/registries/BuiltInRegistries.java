// Stand-in for Minecraft's BuiltInRegistries: the game's registries.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    private static final ResourceLocation AIR = new ResourceLocation("air");

    public static final DefaultedRegistry<Item> f_257033_ = new MappedRegistry<>(Registries.ITEM, AIR); // ITEM
    public static final DefaultedRegistry<Block> f_256975_ = new MappedRegistry<>(Registries.BLOCK, AIR); // BLOCK
    public static final Registry<PoiType> f_256941_ = new MappedRegistry<>(Registries.f_256805_, null); // POINT_OF_INTEREST_TYPE
    public static final DefaultedRegistry<VillagerProfession> f_256735_ =
            new MappedRegistry<>(Registries.f_256749_, new ResourceLocation("none")); // VILLAGER_PROFESSION
    public static final Registry<RecipeType<?>> f_256990_ = new MappedRegistry<>(Registries.RECIPE_TYPE, null); // RECIPE_TYPE
    /**
     * A plain Registry with no default key here, while the game's entity type registry is a
     * defaulted one that falls back to pig.
     */
    public static final Registry<EntityType<?>> ENTITY_TYPE = new MappedRegistry<>(Registries.ENTITY_TYPE, null);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new MappedRegistry<>(Registries.f_279569_, null);
}
