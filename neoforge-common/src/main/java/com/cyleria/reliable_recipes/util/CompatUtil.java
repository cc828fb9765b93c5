/*
 * Two small helpers: one lists the distinct items an ingredient matches, the other wraps an id as
 * a key in the recipe registry.
 */
package com.cyleria.reliable_recipes.util;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;

public class CompatUtil {
    public static List<Item> ingredientItems(Ingredient ingredient) {
        // Repeats are dropped while the first-seen order is kept; for example [stick, sugar,
        // stick] gives [stick, sugar].
        return ingredient.items().map(Holder::value).distinct().toList();
    }

    /** The key a recipe is sent under: its id in the recipe registry. */
    public static ResourceKey<Recipe<?>> recipeKey(Identifier id) {
        return ResourceKey.create(Registries.RECIPE, id);
    }
}
