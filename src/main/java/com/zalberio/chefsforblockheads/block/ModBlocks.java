/*
 * Declares the mod's block registry and its one entry, the cookbook stand, built lazily by the
 * supplier under the id cookbook_stand. The entry exists only once register has attached the
 * deferred register to the mod event bus; RegistryObject.get fails before the registry is filled.
 */
package com.zalberio.chefsforblockheads.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "chefsforblockheads");

    public static final RegistryObject<Block> COOKBOOK_STAND = BLOCKS.register("cookbook_stand",
            () -> new CookbookStandBlock(BlockBehaviour.Properties.m_284310_()));

    private ModBlocks() {}

    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
    }
}
