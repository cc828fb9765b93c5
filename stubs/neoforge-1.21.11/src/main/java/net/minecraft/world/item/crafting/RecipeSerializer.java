// Stand-in for Minecraft 1.21.11's RecipeSerializer: reads a recipe from its data pack JSON.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

public interface RecipeSerializer<T> {
    T fromJson(JsonObject json);
}
