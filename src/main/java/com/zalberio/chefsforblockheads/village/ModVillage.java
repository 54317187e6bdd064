package com.zalberio.chefsforblockheads.village;

import com.google.common.collect.ImmutableSet;
import com.zalberio.chefsforblockheads.ChefsForBlockheads;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/** The chef profession: a new occupation for villagers, joining the world through their job site. */
public final class ModVillage {
    public static final DeferredRegister<PoiType> POI_TYPES =
            DeferredRegister.create(Registries.f_256805_, "chefsforblockheads");
    public static final DeferredRegister<VillagerProfession> PROFESSIONS =
            DeferredRegister.create(Registries.f_256749_, "chefsforblockheads");

    /** Registry key of the job-site POI, matched by the profession's job-site predicates. */
    public static final ResourceKey<PoiType> CHEF_STATION_KEY = ResourceKey.m_135785_(
            Registries.f_256805_, new ResourceLocation("chefsforblockheads", "chef_station"));

    //one ticket per table: each cooking table can be claimed by a single chef
    public static final RegistryObject<PoiType> CHEF_STATION = POI_TYPES.register("chef_station",
            () -> new PoiType(cookingTableStates(), 1, 1));

    public static final RegistryObject<VillagerProfession> CHEF = PROFESSIONS.register("chef",
            () -> new VillagerProfession("chef", holder -> holder.m_203565_(CHEF_STATION_KEY),
                    holder -> holder.m_203565_(CHEF_STATION_KEY),
                    ImmutableSet.of(Items.f_42405_, Items.f_42620_, Items.f_42619_, Items.f_42732_),
                    ImmutableSet.of(), SoundEvents.f_12564_));

    private ModVillage() {
    }

    public static void register(IEventBus modBus) {
        POI_TYPES.register(modBus);
        PROFESSIONS.register(modBus);
    }

    private static Set<BlockState> cookingTableStates() {
        //base table and all sixteen colour variants, resolved by id so the job site works whatever
        //table the kitchen was set up with
        Set<String> ids = new HashSet<>();
        ids.add("cooking_table");
        for (String colour : new String[]{"white", "orange", "magenta", "light_blue", "yellow", "lime",
                "pink", "gray", "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"})
            ids.add(colour + "_cooking_table");
        Set<BlockState> states = new HashSet<>();
        // Ids missing from the registry are skipped, so without Cooking for Blockheads the POI has
        // no states.
        for (String id : ids) {
            BuiltInRegistries.f_256975_
                    .m_6612_(new ResourceLocation("cookingforblockheads", id))
                    .ifPresent(b -> states.addAll(b.m_49965_().m_61056_()));
        }
        return states;
    }

    /**
     * Connects the job-site POI to the cooking tables.
     *
     * <p>Adds each cooking table state to the block-state-to-POI lookup that villagers use to find job
     * sites. States that already belong to another POI are left alone and logged.</p>
     */
    public static void linkPoiStates() {
        // The registry holder is looked up by key, because the lookup needs the holder and not the
        // plain value.
        Holder.Reference<PoiType> reference =
                BuiltInRegistries.f_256941_.m_246971_(CHEF_STATION_KEY);
        Set<BlockState> states = CHEF_STATION.get().f_27325_();
        int linked = 0;
        int alreadyOurs = 0;
        int taken = 0;
        try {
            //the lookup registration is not public, so it is reached by reflection
            Method register = ObfuscationReflectionHelper.findMethod(
                    PoiTypes.class, "m_246216_",
                    Holder.class, Set.class);
            for (BlockState state : states) {
                // States already mapped to this POI are counted and not registered again.
                Optional<Holder<PoiType>> existing = PoiTypes.m_218075_(state);
                if (existing.isEmpty()) {
                    //unmapped: link it to the chef station
                    register.invoke(null, reference, Set.of(state));
                    linked++;
                } else if (existing.get().m_203565_(CHEF_STATION_KEY)) {
                    alreadyOurs++;
                } else {
                    //owned by another POI: overwriting would take the table away from that profession
                    taken++;
                    ChefsForBlockheads.LOGGER.warn(
                            "Cooking table state {} already belongs to POI {}",
                            state, existing.get().m_203543_().orElse(null));
                }
            }
        } catch (ReflectiveOperationException e) {
            ChefsForBlockheads.LOGGER.error("Could not register the chef job site with the village POI lookup; "
                    + "chefs will not claim cooking tables", e);
        }
        ChefsForBlockheads.LOGGER.info("Chef job site: {} cooking table states ({} linked now, {} already linked, "
                + "{} owned by another POI)", states.size(), linked, alreadyOurs, taken);
    }
}
