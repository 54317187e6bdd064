// Stand-in for Farmer's Delight's cutting board recipe: ingredients, the tool that cuts, and a result.
package vectorwing.farmersdelight.common.crafting;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SimpleRecipe;

/**
 * This has a single result, while Farmer's Delight's gives chance-weighted results.
 */
public class CuttingBoardRecipe extends SimpleRecipe {
    private final Ingredient tool;

    public CuttingBoardRecipe(ResourceLocation id, RecipeType<?> type, List<Ingredient> in, Ingredient tool, ItemStack result) {
        super(id, type, in, result);
        this.tool = tool;
    }

    public Ingredient getTool() { return tool; }
}
