package com.cyleria.reliable_recipes.util;

import java.util.Arrays;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class CompatUtil {
    public static List<Item> ingredientItems(Ingredient ingredient) {
        return Arrays.stream(ingredient.m_43908_()).map(ItemStack::m_41720_).distinct().toList();
    }

    /** The key a recipe is sent under: in this build, its id. */
    public static ResourceLocation recipeKey(ResourceLocation id) {
        return id;
    }
}
