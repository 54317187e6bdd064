/*
 * Defines one advancement trigger that carries a short event string; a criterion matches when its
 * "event" field equals that string. trigger fires it for a player. dishCooked fires COOKED and
 * also keeps a list of distinct dish ids in the player's persistent data, using its size to decide
 * BANQUET. register is called from the mod's common setup.
 */
package com.zalberio.chefsforblockheads;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.advancements.critereon.AbstractCriterionTriggerInstance;
import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.advancements.critereon.SerializationContext;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.entity.player.Player;

/**
 * The custom advancement trigger of this mod: player + a short event string
 * ("hired", "cooked", ...), matched against the "event" field of the criterion.
 */
public final class ModCriteria {

    private ModCriteria() {
    }

    /**
     * These strings must equal the "event" values written in advancement files, since matching is
     * exact string equality.
     */
    public static final String MET = "met";
    public static final String HIRED = "hired";
    public static final String LINKED = "linked";
    public static final String COOKED = "cooked";
    public static final String BANQUET = "banquet";
    public static final String ANGERED = "angered";
    public static final int BANQUET_DISHES = 10;

    /**
     * Key of the string list of dish ids kept under the PlayerPersisted compound.
     */
    private static final String DISHES_KEY = "chefs_dishes_cooked";

    public static final ChefTrigger CHEF_EVENT = new ChefTrigger();

    public static void register() {
        CriteriaTriggers.m_10595_(CHEF_EVENT);
    }

    public static void trigger(ServerPlayer player, String event) {
        CHEF_EVENT.trigger(player, event);
    }

    private static CompoundTag persisted(Player player) {
        CompoundTag data = player.getPersistentData();
        // The PlayerPersisted compound is created empty when the check fails, so the getter below
        // always has a compound to return.
        if (!data.m_128425_("PlayerPersisted", 10)) {
            data.m_128365_("PlayerPersisted", new CompoundTag());
        }
        return data.m_128469_("PlayerPersisted");
    }

    /**
     * Records a cooked dish for the player. Fires COOKED on every dish, and BANQUET whenever a
     * dish new to the player brings the distinct dish count to BANQUET_DISHES or more.
     */
    public static void dishCooked(ServerPlayer player, String dishId) {
        trigger(player, COOKED);
        CompoundTag data = persisted(player);
        // The stored list is copied into a plain list only for the contains check; the ListTag
        // itself is what gets extended and stored.
        ListTag list = data.m_128437_(DISHES_KEY, 8);
        List<String> known = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            known.add(list.m_128778_(i));
        }
        // A dish already in the list fires only COOKED and changes no stored data.
        if (!known.contains(dishId)) {
            list.add(StringTag.m_129297_(dishId));
            data.m_128365_(DISHES_KEY, list);
            // known.size() + 1 is the count after adding. Example: 9 known dishes plus a new one
            // gives 10, which fires BANQUET. Each further new dish fires it again, since the test
            // is >=.
            if (known.size() + 1 >= BANQUET_DISHES) {
                trigger(player, BANQUET);
            }
        }
    }

    public static final class ChefTrigger extends SimpleCriterionTrigger<ChefTrigger.Instance> {

        public static final ResourceLocation ID =
                new ResourceLocation(ChefsForBlockheads.MODID, "chef_event");

        @Override
        public ResourceLocation m_7295_() {
            return ID;
        }

        @Override
        protected Instance m_7214_(JsonObject json, ContextAwarePredicate player,
                                   DeserializationContext context) {
            // The "event" field is read as a string from the criterion JSON; the matching Instance
            // later writes it back in its serializer.
            return new Instance(player, GsonHelper.m_13906_(json, "event"));
        }

        public void trigger(ServerPlayer player, String event) {
            // Only criteria whose stored event equals the given string are satisfied; others for
            // the same player are left as they are.
            m_66234_(player, inst -> inst.event.equals(event));
        }

        public static final class Instance extends AbstractCriterionTriggerInstance {

            private final String event;

            public Instance(ContextAwarePredicate player, String event) {
                super(ID, player);
                this.event = event;
            }

            @Override
            public JsonObject m_7683_(SerializationContext context) {
                // Adds the event string to the base JSON so a saved criterion reads back through
                // the deserializer above.
                JsonObject json = super.m_7683_(context);
                json.addProperty("event", event);
                return json;
            }
        }
    }
}
