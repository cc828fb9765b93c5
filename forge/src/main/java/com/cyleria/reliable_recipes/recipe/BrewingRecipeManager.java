/*
 * Turns each object in the config's "brewing" list into a BrewingRecipe, building a new list from
 * ModConfig on every call. An entry that throws while being read is logged and left out, and the
 * rest still load. stackToJson turns a stack into an item-and-count object that RecipeModifier
 * also uses to describe recipes.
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

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * The brewing recipes of the config's "brewing" list.
 */
public class BrewingRecipeManager {
    public static List<BrewingRecipe> getBrewingRecipes() {
        List<BrewingRecipe> recipes = new ArrayList<>();
        // Each entry gets its own try, so one bad entry costs only itself.
        for (JsonObject json : ModConfig.get().brewing) {
            try {
                JsonObject input = json.getAsJsonObject("input");
                // With no "input" object or no "items" key, the fixed three-item ingredient is
                // used.
                Ingredient items = input != null && input.has("items") ? ingredient(input.get("items"))
                        : Ingredient.m_43929_(Items.f_42589_, Items.f_42736_, Items.f_42739_);
                Optional<List<ResourceLocation>> potions = input != null && input.has("potions")
                        ? Optional.of(ids(input.get("potions"))) : Optional.empty();
                // The output needs a registered id: a missing "output" key throws a
                // NullPointerException and an unknown id makes orElseThrow throw, and either way
                // the entry is skipped. The stack has count 1.
                ItemStack output = new ItemStack(BuiltInRegistries.ITEM.m_6612_(new ResourceLocation(json.get("output").getAsString())).orElseThrow());
                // A missing "reagent" throws inside ids and skips the entry, but a reagent whose
                // ids are all unknown gives an ingredient built from an empty array, not an error.
                recipes.add(new BrewingRecipe(new BrewingRecipe.BrewingInputMatcher(items, potions), ingredient(json.get("reagent")), output));
            } catch (Exception e) {
                Constants.LOG.warn("Skipping brewing recipe {}", json, e);
            }
        }
        return recipes;
    }

    public static JsonObject stackToJson(ItemStack stack) {
        JsonObject json = new JsonObject();
        // String.valueOf writes the text null if no key comes back, where it would otherwise
        // throw.
        json.addProperty("item", String.valueOf(BuiltInRegistries.ITEM.m_7981_(stack.m_41720_())));
        json.addProperty("count", stack.m_41613_());
        return json;
    }

    /** An id or a list of ids; ids missing from the registry are dropped. */
    private static Ingredient ingredient(JsonElement ids) {
        // For example, ["minecraft:sugar","mod:none"] gives an ingredient of sugar alone when
        // mod:none isn't registered.
        return Ingredient.m_43929_(ids(ids).stream().map(id -> BuiltInRegistries.ITEM.m_6612_(id))
                .flatMap(Optional::stream).toArray(Item[]::new));
    }

    private static List<ResourceLocation> ids(JsonElement ids) {
        List<ResourceLocation> result = new ArrayList<>();
        // Accepts one id string or an array of them; a non-string element or a malformed id
        // throws, and the caller's catch skips the entry.
        if (ids.isJsonArray()) ids.getAsJsonArray().forEach(id -> result.add(new ResourceLocation(id.getAsString())));
        else result.add(new ResourceLocation(ids.getAsString()));
        return result;
    }
}
