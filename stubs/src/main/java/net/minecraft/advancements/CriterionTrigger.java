// Stand-in for Minecraft's CriterionTrigger.
package net.minecraft.advancements;

import com.google.gson.JsonObject;

import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.resources.ResourceLocation;

public interface CriterionTrigger<T extends CriterionTriggerInstance> {
    ResourceLocation m_7295_(); // getId

    /** Reads a criterion of an advancement and listens for it. */
    void addCriterion(ResourceLocation advancement, String name, JsonObject conditions, DeserializationContext context);
}
