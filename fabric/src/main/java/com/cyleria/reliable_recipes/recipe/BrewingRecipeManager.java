/*
 * Turns each entry of the config's brewing list into a BrewingRecipe, reading item and potion ids
 * from a string or a string array and resolving item ids against BuiltInRegistries.ITEM.
 * getBrewingRecipes drives the work, using ids to parse id lists and ingredient to turn them into
 * a class_1856, while stackToJson goes the other way and writes a stack's item id and count. An
 * entry that throws an Exception while being parsed is logged and skipped, and the remaining
 * entries are still read.
 */
package com.cyleria.reliable_recipes.recipe;

import com.cyleria.reliable_recipes.Constants;
import com.cyleria.reliable_recipes.config.ModConfig;
import com.cyleria.reliable_recipes.util.legacy.BuiltInRegistries;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_2960;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1856;

/**
 * The brewing recipes of the config's "brewing" list.
 */
public class BrewingRecipeManager {
    /**
     * Example: an entry with potions awkward and missing, reagent sugar and output diamond yields
     * one recipe whose potion list holds both ids, because potion ids are never checked against a
     * registry here.
     */
    public static List<BrewingRecipe> getBrewingRecipes() {
        List<BrewingRecipe> recipes = new ArrayList<>();
        for (JsonObject json : ModConfig.get().brewing) {
            try {
                JsonObject input = json.getAsJsonObject("input");
                // Without an input object or its items key, the input falls back to three fixed
                // class_1802 items.
                class_1856 items = input != null && input.has("items") ? ingredient(input.get("items"))
                        : class_1856.method_8091(class_1802.field_8574, class_1802.field_8436, class_1802.field_8150);
                Optional<List<class_2960>> potions = input != null && input.has("potions")
                        ? Optional.of(ids(input.get("potions"))) : Optional.empty();
                // An output id absent from the registry makes orElseThrow throw, and a missing
                // output key fails on the null; either way the whole entry is skipped.
                class_1799 output = new class_1799(BuiltInRegistries.ITEM.method_17966(new class_2960(json.get("output").getAsString())).orElseThrow());
                // Unlike the output, a reagent with unknown ids does not skip the entry:
                // ingredient just builds the class_1856 from fewer items.
                recipes.add(new BrewingRecipe(new BrewingRecipe.BrewingInputMatcher(items, potions), ingredient(json.get("reagent")), output));
            } catch (Exception e) {
                Constants.LOG.warn("Skipping brewing recipe {}", json, e);
            }
        }
        return recipes;
    }

    /**
     * Only the item id and the count are written; any other stack data is left out.
     */
    public static JsonObject stackToJson(class_1799 stack) {
        JsonObject json = new JsonObject();
        json.addProperty("item", String.valueOf(BuiltInRegistries.ITEM.method_10221(stack.method_7909())));
        json.addProperty("count", stack.method_7947());
        return json;
    }

    /** An id or a list of ids; ids missing from the registry are dropped. */
    private static class_1856 ingredient(JsonElement ids) {
        return class_1856.method_8091(ids(ids).stream().map(id -> BuiltInRegistries.ITEM.method_17966(id))
                .flatMap(Optional::stream).toArray(class_1792[]::new));
    }

    /**
     * A non-array element is read as one id; in an array, each element is read with getAsString,
     * and one it cannot read throws, which getBrewingRecipes turns into a skipped entry.
     */
    private static List<class_2960> ids(JsonElement ids) {
        List<class_2960> result = new ArrayList<>();
        if (ids.isJsonArray()) ids.getAsJsonArray().forEach(id -> result.add(new class_2960(id.getAsString())));
        else result.add(new class_2960(ids.getAsString()));
        return result;
    }
}
