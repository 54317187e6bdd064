// Stand-in for Minecraft's RecipeType: a kind of recipe, registered under its id.
package net.minecraft.world.item.crafting;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class RecipeType<T extends Recipe<?>> {
    private final String id;

    private RecipeType(String id) {
        this.id = id;
    }

    public static <T extends Recipe<?>> RecipeType<T> register(String id) {
        RecipeType<T> type = new RecipeType<>(id);
        BuiltInRegistries.f_256990_.register(new ResourceLocation(id), type);
        return type;
    }

    @Override public String toString() { return id; }
}
