package com.zalberio.chefsforblockheads;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/** Item tags of the mod, read by the recipe index. */
public final class ModTags {
    /** Recipe outputs that are never treated as dishes. */
    public static final TagKey<Item> CANNOT_COOK =
            ItemTags.create(new ResourceLocation(ChefsForBlockheads.MODID, "cannot_cook"));
    /** Items that are kitchen utensils: a recipe slot holding one is a tool, not an input. */
    public static final TagKey<Item> UTENSILS =
            ItemTags.create(new ResourceLocation(ChefsForBlockheads.MODID, "utensils"));

    /**
     * Only holds the tag keys; the private constructor keeps it from being instantiated.
     */
    private ModTags() {}
}
