// Stand-in for Minecraft's Ingredient: items and item tags, read from and written back to JSON.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Ingredient {
    public static final Ingredient EMPTY = new Ingredient(List.of());

    /** Each value is {"item": id} or {"tag": id}. */
    private final List<JsonObject> values;

    private Ingredient(List<JsonObject> values) {
        this.values = values;
    }

    public static Ingredient fromJson(JsonElement json) {
        List<JsonObject> values = new ArrayList<>();
        if (json.isJsonArray()) {
            json.getAsJsonArray().forEach(e -> values.add(value(e)));
        } else {
            values.add(value(json));
        }
        return new Ingredient(values);
    }

    private static JsonObject value(JsonElement e) {
        JsonObject o = e.getAsJsonObject();
        // An entry with both item and tag is accepted and read as an item; Minecraft rejects such
        // an entry.
        if (o.has("item")) {
            ResourceLocation id = new ResourceLocation(o.get("item").getAsString());
            if (!BuiltInRegistries.f_257033_.m_7804_(id)) throw new JsonSyntaxException("Unknown item '" + id + "'");
        } else if (!o.has("tag")) {
            throw new JsonSyntaxException("An ingredient entry needs either a tag or an item");
        }
        return o;
    }

    public ItemStack[] m_43908_() { // getItems
        Set<Item> items = new LinkedHashSet<>();
        for (JsonObject v : values) {
            if (v.has("item")) {
                items.add(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(v.get("item").getAsString())));
            } else {
                TagKey<Item> tag = ItemTags.create(new ResourceLocation(v.get("tag").getAsString()));
                tag.ids().forEach(id -> BuiltInRegistries.f_257033_.m_6612_(id).ifPresent(items::add));
            }
        }
        return items.stream().map(ItemStack::new).toArray(ItemStack[]::new);
    }

    public JsonElement m_43942_() { // toJson
        if (values.size() == 1) return values.get(0).deepCopy();
        JsonArray array = new JsonArray();
        values.forEach(v -> array.add(v.deepCopy()));
        return array;
    }

    public boolean m_43947_() { return values.isEmpty(); } // isEmpty
}
