/*
 * Declares the mod's items and its creative tab through two deferred registers in the
 * "chefsforblockheads" namespace. Nothing is created until register attaches both registers to the
 * mod event bus. Values are built inside suppliers and read with get(), which works only after
 * registration. That is why the cookbook stand's block lookup, the tab icon and the tab contents
 * all sit inside lambdas.
 */
package com.zalberio.chefsforblockheads.item;

import com.zalberio.chefsforblockheads.block.ModBlocks;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "chefsforblockheads");

    public static final RegistryObject<Item> CHEF_TOKEN = ITEMS.register("chef_token",
            () -> new Item(new Item.Properties().m_41487_(64)));

    public static final RegistryObject<Item> VILLAGE_COMPASS = ITEMS.register("village_compass",
            () -> new VillageCompassItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> CHEF_SPOON = ITEMS.register("chef_spoon",
            () -> new ChefSpoonItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> MASTER_COOKBOOK = ITEMS.register("master_chefs_cookbook",
            () -> new MasterCookbookItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * The supplier defers ModBlocks.COOKBOOK_STAND.get() until item registration, which requires
     * the block register to be attached to the same bus.
     */
    public static final RegistryObject<Item> COOKBOOK_STAND = ITEMS.register("cookbook_stand",
            () -> new CookbookStandItem(
                    ModBlocks.COOKBOOK_STAND.get(), new Item.Properties()));

    /**
     * Kept private and attached only through register(), together with ITEMS.
     */
    private static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_,
                    "chefsforblockheads");

    public static final RegistryObject<CreativeModeTab> TAB =
            TABS.register("chefsforblockheads", () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.chefsforblockheads"))
                    .m_257737_(() -> new ItemStack(MASTER_COOKBOOK.get()))
                    .m_257501_((params, output) -> {
                        output.m_246326_(CHEF_TOKEN.get());
                        output.m_246326_(CHEF_SPOON.get());
                        output.m_246326_(MASTER_COOKBOOK.get());
                        output.m_246326_(COOKBOOK_STAND.get());
                        output.m_246326_(VILLAGE_COMPASS.get());
                    }).m_257652_());

    private ModItems() {}

    /**
     * Both registers must be attached during mod construction; skipping either leaves its
     * RegistryObjects empty and their get() calls failing.
     */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
        TABS.register(modBus);
    }
}
