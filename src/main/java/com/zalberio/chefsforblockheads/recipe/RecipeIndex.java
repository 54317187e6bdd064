package com.zalberio.chefsforblockheads.recipe;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalberio.chefsforblockheads.ModTags;
import com.zalberio.chefsforblockheads.planner.RecipeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.BushBlock;
import net.minecraftforge.fml.ModList;

/**
 * The server's recipes, cooked down into planner nodes.
 *
 * <p>Only recipes of the given types are read (see {@link #DEFAULT_TYPES}): crafting, smelting,
 * smoking, campfire, and Farmer's Delight pot cooking and cutting boards.
 *
 * <p>A dish is an output that is edible, OR any output of Farmer's Delight pot cooking, OR
 * anything made from a recipe that uses a kitchen tool.
 *
 * <p>Pruning: only recipes reachable backwards from a dish (plus {@code extraDepth} extra
 * levels) are kept, and their inputs and tools form {@link #inputUniverse}.
 */
public final class RecipeIndex {

    /** The recipe types worth planning over. */
    public static final Set<String> DEFAULT_TYPES = Set.of(
            "minecraft:crafting",
            "minecraft:smelting",
            "minecraft:smoking",
            "minecraft:campfire_cooking",
            "farmersdelight:cooking",
            "farmersdelight:cutting");

    private final List<RecipeNode> nodes;
    private final Set<String> dishes;
    private final Set<String> inputUniverse;

    private RecipeIndex(List<RecipeNode> nodes, Set<String> dishes, Set<String> inputUniverse) {
        this.nodes = nodes;
        this.dishes = dishes;
        this.inputUniverse = inputUniverse;
    }

    public List<RecipeNode> nodes() { return nodes; }

    /** Item ids of craftable dishes. */
    public Set<String> dishes() { return dishes; }

    /** Every item used as an input or tool by a kept recipe. */
    public Set<String> inputUniverse() { return inputUniverse; }

    public static String id(Item item) {
        return BuiltInRegistries.f_257033_.m_7981_(item).toString();
    }

    /**
     * True if the ingredient's JSON names a tag whose path starts with {@code tool_} or
     * {@code tools}. A failure to serialize counts as "not a tag".
     */
    private static boolean isUtensilTag(Ingredient ing) {
        return utensilTag(ing, false);
    }

    /** Like {@link #isUtensilTag}, but only tags whose path starts with {@code tool_}. */
    private static boolean isKitchenUtensilTag(Ingredient ing) {
        return utensilTag(ing, true);
    }

    private static boolean utensilTag(Ingredient ing, boolean kitchenOnly) {
        try {
            // Only the ingredient's JSON form is inspected; a failure to serialize is treated as
            // "not a tag".
            return scanJson(ing.m_43942_(), kitchenOnly);
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static boolean scanJson(JsonElement element, boolean kitchenOnly) {
        if (element.isJsonArray()) {
            for (JsonElement child : element.getAsJsonArray()) {
                if (scanJson(child, kitchenOnly)) return true;
            }
        } else if (element.isJsonObject()) {
            JsonObject o = element.getAsJsonObject();
            if (o.has("tag") && o.get("tag").isJsonPrimitive()) {
                String tag = o.get("tag").getAsString();
                // indexOf returns -1 without a colon, so the whole string is then used as the
                // path.
                String path = tag.substring(tag.indexOf(':') + 1);
                return path.startsWith("tool_")
                        || (!kitchenOnly && path.startsWith("tools"));
            }
        }
        return false;
    }

    public static RecipeIndex build(RecipeManager manager, RegistryAccess access,
                                    Set<String> types, int extraDepth) {
        List<RecipeNode> all = new ArrayList<>();
        Set<String> foodOut = new HashSet<>();
        boolean fd = ModList.get().isLoaded("farmersdelight");

        for (Recipe<?> r : manager.m_44051_()) {
            String typeId = String.valueOf(BuiltInRegistries.f_256990_.m_7981_(r.m_6671_()));
            // Special recipes are skipped along with types not in the requested set.
            if (!types.contains(typeId) || r.m_5598_()) continue;
            ItemStack result = r.m_8043_(access);
            if (result.m_41619_() || result.m_204117_(ModTags.CANNOT_COOK)) continue;

            List<Set<String>> inputs = new ArrayList<>();
            List<Set<String>> tools = new ArrayList<>();
            Map<String, Integer> returns = new LinkedHashMap<>();
            boolean bad = false;
            boolean usesTool = false;
            for (Ingredient ing : r.m_7527_()) {
                // Empty ingredients are skipped, so they create no slot.
                if (ing.m_43947_()) continue;
                Set<String> alt = new LinkedHashSet<>();
                Item remainder = null;
                boolean sameRemainder = true;
                boolean reusable = isUtensilTag(ing);
                // A kitchen tool marks the recipe's output as a dish.
                boolean kitchenTool = isKitchenUtensilTag(ing);
                boolean allReturnSelf = true;
                for (ItemStack s : ing.m_43908_()) {
                    alt.add(id(s.m_41720_()));
                    if (s.m_204117_(ModTags.UTENSILS)) { reusable = true; kitchenTool = true; }
                    ItemStack rem = s.hasCraftingRemainingItem() ? s.getCraftingRemainingItem() : ItemStack.f_41583_;
                    // allReturnSelf holds only when every matching item gives back itself, which
                    // makes the slot behave like a tool.
                    if (rem.m_41619_() || !rem.m_150930_(s.m_41720_())) allReturnSelf = false;
                    Item remItem = rem.m_41619_() ? null : rem.m_41720_();
                    // The first matching item sets the slot's remainder, none included.
                    if (alt.size() == 1) remainder = remItem;
                    else if (remItem != remainder) sameRemainder = false;
                }
                if (alt.isEmpty()) { bad = true; break; } // unresolvable tag: skip the recipe
                // Tool detection applies only to crafting recipes; in other types a utensil slot
                // is consumed as an ordinary input.
                if ((reusable || allReturnSelf) && typeId.equals("minecraft:crafting")) {
                    // A reusable or self-returning slot in a crafting recipe is a tool, not an input.
                    tools.add(alt);
                    usesTool |= kitchenTool;
                } else {
                    inputs.add(alt);
                    // Returns are recorded per crafting slot, so two slots with the same remainder
                    // give a count of 2.
                    if (remainder != null && sameRemainder && typeId.equals("minecraft:crafting")) {
                        returns.merge(id(remainder), 1, Integer::sum);
                    }
                }
            }
            // A recipe made only of tools has no inputs and is dropped.
            if (bad || inputs.isEmpty()) continue;

            // The compat class is touched only when Farmer's Delight is loaded, so its classes are
            // never loaded otherwise.
            if (fd) {
                FarmersDelightCompat.Extra extra = FarmersDelightCompat.read(r);
                if (extra != null) {
                    // The container is added after the tool and input pass, so it always comes
                    // last among the inputs.
                    if (extra.container() != null) inputs.add(extra.container());
                    tools.addAll(extra.tools());
                }
            }

            String out = id(result.m_41720_());
            // usesTool reflects only crafting recipes with a kitchen-tool slot.
            boolean isFood = result.m_41614_() || typeId.equals("farmersdelight:cooking") || usesTool;
            if (isFood) foodOut.add(out);
            all.add(new RecipeNode(r.m_6423_().toString(), typeId, inputs, tools, out, result.m_41613_(), returns));
        }

        // Backward reachability from the dishes: each level keeps the recipes producing the
        // current frontier and moves on to their not yet seen inputs.
        Set<String> wanted = new HashSet<>(foodOut);
        Set<RecipeNode> kept = new HashSet<>();
        Set<String> frontier = new HashSet<>(wanted);
        // Level 0 keeps the dish recipes; each of the extraDepth further levels adds recipes for
        // inputs not yet seen.
        for (int level = 0; level <= extraDepth; level++) {
            Set<String> next = new HashSet<>();
            for (RecipeNode n : all) {
                // kept.add returns false for a recipe already kept, so its inputs are not expanded
                // twice.
                if (!frontier.contains(n.output()) || !kept.add(n)) continue;
                for (Set<String> alt : n.inputs()) next.addAll(alt);
            }
            // Items already wanted are not expanded again, which also ends cycles between recipes.
            next.removeAll(wanted);
            wanted.addAll(next);
            frontier = next;
        }

        List<RecipeNode> result = new ArrayList<>();
        Set<String> universe = new HashSet<>();
        for (RecipeNode n : kept) {
            // A recipe whose only input is its own output is skipped.
            boolean selfLoop = n.inputs().size() == 1 && n.inputs().get(0).size() == 1
                    && n.inputs().get(0).contains(n.output());
            if (selfLoop) continue;
            result.add(n);
            for (Set<String> alt : n.inputs()) universe.addAll(alt);
            // Tool items count as part of the universe even though recipes never consume them.
            for (Set<String> t : n.tools()) universe.addAll(t);
        }
        // Drop recipes with a duplicate id, keeping the first one seen.
        Map<String, Boolean> dedupe = new HashMap<>();
        // kept is a HashSet, so which duplicate counts as first depends on its iteration order.
        result.removeIf(n -> dedupe.put(n.id(), true) != null);
        Set<String> dishes = new HashSet<>(foodOut);
        // Seeds are removed only from dishes; recipes producing them stay in the nodes.
        dishes.removeIf(RecipeIndex::isPlantingSeed);
        return new RecipeIndex(result, dishes, universe);
    }

    /**
     * Seeds are not dishes: an id whose path ends in {@code seeditem}, {@code _seed} or
     * {@code _seeds}, or any other id containing "seed" whose item places a bush block.
     */
    static boolean isPlantingSeed(String id) {
        String path = id.substring(id.indexOf(':') + 1);
        // Ids without "seed" in their path are never treated as seeds, whatever block they place.
        if (!path.contains("seed")) return false;
        if (path.endsWith("seeditem") || path.endsWith("_seed") || path.endsWith("_seeds")) return true;
        // For other seed-like ids, the item is looked up and counts only when it places a bush
        // block.
        Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id));
        return item instanceof ItemNameBlockItem planted
                && planted.m_40614_() instanceof BushBlock;
    }
}
