// Stand-in for Farmer's Delight's cooking pot recipe: ingredients, a result and the container it is served in.
package vectorwing.farmersdelight.common.crafting;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SimpleRecipe;

/**
 * Unlike Farmer's Delight's, this keeps no cooking time or experience.
 */
public class CookingPotRecipe extends SimpleRecipe {
    private final ItemStack container;

    public CookingPotRecipe(ResourceLocation id, RecipeType<?> type, List<Ingredient> in, ItemStack result, ItemStack container) {
        super(id, type, in, result);
        this.container = container;
    }

    public ItemStack getOutputContainer() { return container; }
}
