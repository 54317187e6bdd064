// Stand-in for Minecraft's SimpleCriterionTrigger: grants the criteria whose instance matches to the player.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public abstract class SimpleCriterionTrigger<T extends AbstractCriterionTriggerInstance> implements CriterionTrigger<T> {
    private record Listener<T>(ResourceLocation advancement, T instance) {}

    private final List<Listener<T>> listeners = new ArrayList<>();

    protected abstract T m_7214_(JsonObject json, ContextAwarePredicate player, DeserializationContext context); // createInstance

    @Override
    public void addCriterion(ResourceLocation advancement, String name, JsonObject conditions, DeserializationContext context) {
        listeners.add(new Listener<>(advancement, m_7214_(conditions, ContextAwarePredicate.ANY, context)));
    }

    protected void m_66234_(ServerPlayer player, Predicate<T> test) { // trigger
        // Listeners here are shared by all players and the player conditions go untested;
        // Minecraft keeps listeners per player and tests both.
        for (Listener<T> l : listeners) if (test.test(l.instance())) player.advancements.add(l.advancement());
    }
}
