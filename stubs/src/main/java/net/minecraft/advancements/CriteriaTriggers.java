// Stand-in for Minecraft's CriteriaTriggers: the registered triggers by id.
package net.minecraft.advancements;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class CriteriaTriggers {
    private static final Map<ResourceLocation, CriterionTrigger<?>> CRITERIA = new HashMap<>();

    private CriteriaTriggers() {}

    public static <T extends CriterionTrigger<?>> T m_10595_(T trigger) { // register
        if (CRITERIA.put(trigger.m_7295_(), trigger) != null) throw new IllegalArgumentException("Duplicate criterion id " + trigger.m_7295_());
        return trigger;
    }

    public static CriterionTrigger<?> getCriterion(ResourceLocation id) { return CRITERIA.get(id); }
}
