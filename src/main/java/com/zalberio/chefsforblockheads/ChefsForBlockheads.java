/*
 * Mod entry point, run when the loader builds this @Mod class. The constructor binds Config.SPEC
 * as the server config and registers blocks, items and village content on the mod event bus. It
 * then adds a common-setup listener that queues networking, the advancement trigger and the POI
 * links to run afterwards.
 */
package com.zalberio.chefsforblockheads;

import com.mojang.logging.LogUtils;
import com.zalberio.chefsforblockheads.block.ModBlocks;
import com.zalberio.chefsforblockheads.item.ModItems;
import com.zalberio.chefsforblockheads.net.ModNetwork;
import com.zalberio.chefsforblockheads.village.ModVillage;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(ChefsForBlockheads.MODID)
public class ChefsForBlockheads {
    public static final String MODID = "chefsforblockheads";
    public static final Logger LOGGER = LogUtils.getLogger();

    public ChefsForBlockheads() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Registering SPEC as a SERVER config is what later supplies every value Config's getters
        // return; a server config is loaded per world, not at this point.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, Config.SPEC);

        ModBlocks.register(modBus);
        ModItems.register(modBus);
        ModVillage.register(modBus);

        // Network, advancement criterion and POI links are set up on the main thread during common setup
        modBus.addListener((FMLCommonSetupEvent event) ->
                event.enqueueWork(() -> {
                    ModNetwork.register();
                    ModCriteria.register();
                    // Runs last inside the queued task, after the network and the trigger have
                    // been registered.
                    ModVillage.linkPoiStates();
                }));

        LOGGER.info("Chefs for Blockheads loading");
    }
}
