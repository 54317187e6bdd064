// Stand-in for Minecraft's Blocks: air, stone, dirt, the chest and the crops the vanilla data names.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.m_284310_().m_60910_()));
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block DIRT = register("dirt", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block CHEST = register("chest", new ChestBlock(BlockBehaviour.Properties.m_284310_()));
    /**
     * Crops here have one state and no growth age, unlike Minecraft's CropBlock.
     */
    public static final Block WHEAT = register("wheat", new BushBlock(BlockBehaviour.Properties.m_284310_()));
    public static final Block CARROTS = register("carrots", new BushBlock(BlockBehaviour.Properties.m_284310_()));
    public static final Block POTATOES = register("potatoes", new BushBlock(BlockBehaviour.Properties.m_284310_()));
    public static final Block BEETROOTS = register("beetroots", new BushBlock(BlockBehaviour.Properties.m_284310_()));
    public static final Block PUMPKIN = register("pumpkin", new Block(BlockBehaviour.Properties.m_284310_()));
    /**
     * Cake has no eating use here, unlike Minecraft's CakeBlock.
     */
    public static final Block CAKE = register("cake", new Block(BlockBehaviour.Properties.m_284310_()));

    public static <B extends Block> B register(String id, B block) {
        BuiltInRegistries.f_256975_.register(new ResourceLocation(id), block);
        return block;
    }
}
