package com.zalberio.chefsforblockheads.recipe;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;

import vectorwing.farmersdelight.common.crafting.CookingPotRecipe;
import vectorwing.farmersdelight.common.crafting.CuttingBoardRecipe;

/**
 * Farmer's Delight recipe awareness. {@link RecipeIndex} calls in here only after
 * {@code ModList.isLoaded("farmersdelight")}.
 *
 * <p>Cooking pot recipes need their output container as one extra input. Cutting board
 * recipes need their tool present, which is not consumed.
 */
final class FarmersDelightCompat {

    /** Extra planner data beyond the generic ingredients-in/one-output recipe. */
    record Extra(Set<String> container, List<Set<String>> tools) {}

    private FarmersDelightCompat() {}

    /** Returns the extras for a Farmer's Delight recipe, or null for any other recipe. */
    static Extra read(Recipe<?> recipe) {
        if (recipe instanceof CookingPotRecipe pot) {
            ItemStack container = pot.getOutputContainer();
            // An empty container stack means no extra input; otherwise the container's id becomes
            // a one-item input slot.
            return new Extra(container.m_41619_()
                    ? null : Set.of(RecipeIndex.id(container.m_41720_())), List.of());
        }
        if (recipe instanceof CuttingBoardRecipe cut) {
            Set<String> tools = new LinkedHashSet<>();
            Ingredient tool = cut.getTool();
            // Each item matching the tool ingredient becomes an alternative, so any one satisfies
            // the tool slot.
            for (ItemStack stack : tool.m_43908_()) {
                tools.add(RecipeIndex.id(stack.m_41720_()));
            }
            // An ingredient that matches no items yields no tool slot, so the recipe is not
            // blocked by an unsatisfiable tool.
            return new Extra(null, tools.isEmpty() ? List.of() : List.of(tools));
        }
        return null;
    }
}
