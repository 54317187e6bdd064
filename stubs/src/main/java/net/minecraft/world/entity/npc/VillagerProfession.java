// Stand-in for Minecraft's VillagerProfession record.
package net.minecraft.world.entity.npc;

import com.google.common.collect.ImmutableSet;

import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public record VillagerProfession(String f_35600_, Predicate<Holder<PoiType>> f_219628_,
                                 Predicate<Holder<PoiType>> f_219629_, ImmutableSet<Item> f_35602_,
                                 ImmutableSet<Block> f_35603_, SoundEvent f_35604_) {
    private static final TagKey<PoiType> ACQUIRABLE_JOB_SITE =
            TagKey.m_203882_(Registries.f_256805_, new ResourceLocation("acquirable_job_site"));

    /** A POI type in the tag minecraft:acquirable_job_site. */
    public static final Predicate<Holder<PoiType>> f_219627_ = holder -> holder.m_203543_() // ALL_ACQUIRABLE_JOBS
            .map(k -> ACQUIRABLE_JOB_SITE.containsId(k.m_135782_())).orElse(false);

    @Override public String toString() { return f_35600_; }
}
