/*
 * Builds the brewing recipe list from the config's "brewing" entries anew on every call, skipping
 * entries that fail, and turns an item stack into a small JSON object.
 */
package com.cyleria.reliable_recipes.recipe;

import com.cyleria.reliable_recipes.Constants;
import com.cyleria.reliable_recipes.config.ModConfig;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

/**
 * The brewing recipes of the config's "brewing" list.
 */
public class BrewingRecipeManager {
    public static List<BrewingRecipe> getBrewingRecipes() {
        List<BrewingRecipe> recipes = new ArrayList<>();
        // ModConfig.get() is read on each call and nothing is cached, so a reloaded config shows
        // on the next call.
        for (JsonObject json : ModConfig.get().brewing) {
            try {
                recipes.add(BrewingRecipe.SERIALIZER.fromJson(json));
            } catch (Exception e) {
                // Any failure, such as an unknown output id, only logs that entry, so one bad
                // entry cannot drop the rest.
                Constants.LOG.warn("Skipping brewing recipe {}", json, e);
            }
        }
        return recipes;
    }

    /**
     * Writes only {"item": id, "count": n}; components and other stack data are left out.
     */
    public static JsonObject stackToJson(ItemStack stack) {
        JsonObject json = new JsonObject();
        json.addProperty("item", String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())));
        json.addProperty("count", stack.getCount());
        return json;
    }
}
