// Stand-in host: loads the data of every classpath root and extra data pack folder — tags, recipes and
// advancements — as a Minecraft server does at world start.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SimpleRecipe;
import net.minecraftforge.fml.ModList;
import vectorwing.farmersdelight.common.crafting.CookingPotRecipe;
import vectorwing.farmersdelight.common.crafting.CuttingBoardRecipe;

final class DataPacks {
    private DataPacks() {}

    private static final Map<String, ResourceKey<? extends Registry<?>>> TAG_FOLDERS = Map.of(
            "items", Registries.ITEM,
            "blocks", Registries.BLOCK,
            "point_of_interest_type", Registries.f_256805_,
            "damage_type", DamageTypes.REGISTRY,
            "worldgen/structure", Registries.STRUCTURE);

    /** The stand-in's data of these mods comes with their jars: absent when the mod is. */
    private static final Set<String> OPTIONAL_MODS = Set.of("farmersdelight", "ftbteams");

    private record File(ResourceLocation id, JsonObject json) {}

    /** data/<ns>/<kind>/<path>.json, by id ns:path. */
    private static List<File> files(List<Resources.Entry> data, String kind) {
        List<File> out = new ArrayList<>();
        for (Resources.Entry e : data) {
            int slash = e.path().indexOf('/');
            String rest = e.path().substring(slash + 1);
            String ns = e.path().substring(0, Math.max(0, slash));
            if (slash < 0 || !rest.startsWith(kind + "/") || OPTIONAL_MODS.contains(ns) && !ModList.get().isLoaded(ns)) continue;
            // Every file under the folder is read and its last five characters dropped; vanilla
            // lists only .json files.
            String path = rest.substring(kind.length() + 1, rest.length() - 5);
            out.add(new File(new ResourceLocation(e.path().substring(0, slash), path), JsonParser.parseString(e.text()).getAsJsonObject()));
        }
        return out;
    }

    static List<Recipe<?>> load(List<Path> extraRoots) {
        List<Resources.Entry> data = Resources.read("data", extraRoots);
        loadTags(data);
        loadAdvancements(data);
        List<Recipe<?>> recipes = new ArrayList<>();
        for (File f : files(data, "recipes")) {
            try {
                Recipe<?> r = recipe(f.id(), f.json());
                if (r != null) recipes.add(r);
            } catch (RuntimeException e) {
                Host.LOGGER.error("Parsing error loading recipe {}: {}", f.id(), e.getMessage());
            }
        }
        return recipes;
    }

    private static void loadTags(List<Resources.Entry> data) {
        Map<TagKey<?>, List<String>> raw = new HashMap<>();
        TAG_FOLDERS.forEach((folder, registry) -> {
            for (File f : files(data, "tags/" + folder)) {
                TagKey<?> key = TagKey.m_203882_(cast(registry), f.id());
                List<String> values = raw.computeIfAbsent(key, k -> new ArrayList<>());
                if (f.json().has("replace") && f.json().get("replace").getAsBoolean()) values.clear();
                for (JsonElement v : f.json().getAsJsonArray("values")) {
                    // An object entry keeps just its id; required is not read, so a missing
                    // required item drops out where vanilla fails the tag.
                    values.add(v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString());
                }
            }
        });
        Map<TagKey<?>, Set<ResourceLocation>> bound = new HashMap<>();
        raw.keySet().forEach(k -> bound.put(k, resolve(k, raw, new LinkedHashSet<>())));
        TagKey.bind(bound);
    }

    private static Set<ResourceLocation> resolve(TagKey<?> key, Map<TagKey<?>, List<String>> raw, Set<TagKey<?>> visiting) {
        Set<ResourceLocation> out = new LinkedHashSet<>();
        if (!visiting.add(key)) return out;
        for (String v : raw.getOrDefault(key, List.of())) {
            // A reference to an unknown tag, or back to one being resolved, adds nothing; vanilla
            // fails a tag whose required reference is missing.
            if (v.startsWith("#")) {
                out.addAll(resolve(TagKey.m_203882_(cast(key.registry()), new ResourceLocation(v.substring(1))), raw, visiting));
            } else {
                ResourceLocation id = new ResourceLocation(v);
                // An item tag names only items that exist; optional entries of absent mods drop out.
                if (key.registry() != Registries.ITEM || BuiltInRegistries.f_257033_.m_7804_(id)) out.add(id);
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<? extends Registry<T>> cast(ResourceKey<?> key) {
        return (ResourceKey<? extends Registry<T>>) key;
    }

    private static void loadAdvancements(List<Resources.Entry> data) {
        for (File f : files(data, "advancements")) {
            JsonObject criteria = f.json().getAsJsonObject("criteria");
            for (Map.Entry<String, JsonElement> c : criteria.entrySet()) {
                JsonObject criterion = c.getValue().getAsJsonObject();
                CriterionTrigger<?> trigger = CriteriaTriggers.getCriterion(new ResourceLocation(criterion.get("trigger").getAsString()));
                // An unknown trigger is skipped; vanilla rejects the advancement. Only criteria
                // are registered here, and no advancement is built.
                if (trigger == null) continue;
                JsonObject conditions = criterion.has("conditions") ? criterion.getAsJsonObject("conditions") : new JsonObject();
                trigger.addCriterion(f.id(), c.getKey(), conditions, new DeserializationContext(f.id()));
            }
        }
    }

    private static Recipe<?> recipe(ResourceLocation id, JsonObject json) {
        String type = new ResourceLocation(json.get("type").getAsString()).toString();
        // Only these six types are known; any other, such as stonecutting or blasting, throws, and
        // the recipe is logged and skipped.
        switch (type) {
            case "minecraft:crafting_shaped" -> {
                JsonObject keys = json.getAsJsonObject("key");
                List<Ingredient> in = new ArrayList<>();
                for (JsonElement row : json.getAsJsonArray("pattern")) {
                    // The pattern is flattened to its non-space ingredients, so grid shape and
                    // positions are lost.
                    for (char c : row.getAsString().toCharArray()) {
                        if (c != ' ') in.add(Ingredient.fromJson(keys.get(String.valueOf(c))));
                    }
                }
                return new SimpleRecipe(id, recipeType("minecraft:crafting"), in, stack(json.get("result")));
            }
            case "minecraft:crafting_shapeless" -> {
                return new SimpleRecipe(id, recipeType("minecraft:crafting"), ingredients(json.getAsJsonArray("ingredients")),
                        stack(json.get("result")));
            }
            case "minecraft:smelting", "minecraft:smoking", "minecraft:campfire_cooking" -> {
                return new SimpleRecipe(id, recipeType(type), List.of(Ingredient.fromJson(json.get("ingredient"))),
                        stack(json.get("result")));
            }
            case "farmersdelight:cooking" -> {
                ItemStack container = json.has("container") ? stack(json.get("container")) : ItemStack.f_41583_;
                return new CookingPotRecipe(id, recipeType(type), ingredients(json.getAsJsonArray("ingredients")),
                        stack(json.get("result")), container);
            }
            case "farmersdelight:cutting" -> {
                // Only the first result entry is kept, and any chance on it is not read.
                return new CuttingBoardRecipe(id, recipeType(type), ingredients(json.getAsJsonArray("ingredients")),
                        Ingredient.fromJson(json.get("tool")), stack(json.getAsJsonArray("result").get(0)));
            }
            default -> throw new IllegalArgumentException("Invalid or unsupported recipe type '" + type + "'");
        }
    }

    private static RecipeType<?> recipeType(String id) {
        RecipeType<?> t = BuiltInRegistries.f_256990_.m_7745_(new ResourceLocation(id));
        if (t == null) throw new IllegalArgumentException("Invalid or unsupported recipe type '" + id + "'");
        return t;
    }

    private static List<Ingredient> ingredients(JsonArray array) {
        List<Ingredient> in = new ArrayList<>();
        array.forEach(e -> in.add(Ingredient.fromJson(e)));
        return in;
    }

    private static ItemStack stack(JsonElement json) {
        String item = json.isJsonPrimitive() ? json.getAsString() : json.getAsJsonObject().get("item").getAsString();
        int count = json.isJsonObject() && json.getAsJsonObject().has("count") ? json.getAsJsonObject().get("count").getAsInt() : 1;
        ResourceLocation id = new ResourceLocation(item);
        if (!BuiltInRegistries.f_257033_.m_7804_(id)) throw new IllegalArgumentException("Unknown item '" + id + "'");
        return new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id), count);
    }
}
