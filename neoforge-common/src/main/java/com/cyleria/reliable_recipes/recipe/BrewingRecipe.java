/*
 * Reads one brewing recipe from JSON and holds its input matcher, reagent ingredient and output
 * stack. SERIALIZER turns the optional "input" object into a BrewingInputMatcher and looks up
 * "output" in the item registry. It builds the "items" and "reagent" ingredients through
 * ingredient(), which uses ids() to accept either a single id string or an array of them. TYPE is
 * a recipe type whose only behaviour is toString giving the vanilla brewing id.
 */
package com.cyleria.reliable_recipes.recipe;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

/**
 * A brewing recipe: input items (any potion bottle when absent) with optional potions, a reagent
 * and an output, read from {@code {"input": {"items": [...], "potions": [...]}, "reagent": id or
 * [ids], "output": id}}.
 */
public class BrewingRecipe {
    /**
     * Each part is empty when its JSON key is absent; potionContents keeps the ids as parsed,
     * since nothing here checks them against the potion registry.
     */
    public record BrewingInputMatcher(Optional<Ingredient> ingredient, Optional<List<Identifier>> potionContents) {
    }

    public static final RecipeSerializer<BrewingRecipe> SERIALIZER = json -> {
        // A missing "input" becomes an empty object, so both matcher parts come out empty; a
        // present but non-object value throws instead.
        JsonObject input = json.has("input") ? json.getAsJsonObject("input") : new JsonObject();
        Optional<Ingredient> items = input.has("items") ? Optional.of(ingredient(input.get("items"))) : Optional.empty();
        Optional<List<Identifier>> potions = input.has("potions") ? Optional.of(ids(input.get("potions"))) : Optional.empty();
        // "output" is required: a missing key fails with a NullPointerException, and an id not in
        // the item registry throws from orElseThrow. Either failure aborts only this recipe,
        // because BrewingRecipeManager catches it. The stack holds one item.
        Item output = BuiltInRegistries.ITEM.getOptional(Identifier.parse(json.get("output").getAsString())).orElseThrow();
        // "reagent" is required too, since a null element fails inside ids().
        return new BrewingRecipe(new BrewingInputMatcher(items, potions), ingredient(json.get("reagent")), new ItemStack(output));
    };
    /**
     * An anonymous type whose only override is toString; nothing in this class registers it.
     */
    public static final RecipeType<BrewingRecipe> TYPE = new RecipeType<>() {
        @Override
        public String toString() {
            return "minecraft:brewing";
        }
    };

    private final BrewingInputMatcher inputMatcher;
    private final Ingredient reagent;
    private final ItemStack output;

    public BrewingRecipe(BrewingInputMatcher inputMatcher, Ingredient reagent, ItemStack output) {
        this.inputMatcher = inputMatcher;
        this.reagent = reagent;
        this.output = output;
    }

    public BrewingInputMatcher getInputMatcher() {
        return inputMatcher;
    }

    public Ingredient getReagent() {
        return reagent;
    }

    public ItemStack getOutput() {
        return output;
    }

    /** An id or a list of ids; ids missing from the registry are dropped. */
    private static Ingredient ingredient(JsonElement ids) {
        // Example: reagent ["minecraft:sugar", "minecraft:nothing"] gives two ids, getOptional
        // finds only sugar, and the ingredient holds sugar alone.
        return Ingredient.of(ids(ids).stream().map(id -> BuiltInRegistries.ITEM.getOptional(id))
                .flatMap(Optional::stream).toArray(Item[]::new));
    }

    private static List<Identifier> ids(JsonElement ids) {
        List<Identifier> result = new ArrayList<>();
        // Each element must be a string that Identifier.parse accepts; any other element throws
        // and aborts the whole recipe.
        if (ids.isJsonArray()) ids.getAsJsonArray().forEach(id -> result.add(Identifier.parse(id.getAsString())));
        else result.add(Identifier.parse(ids.getAsString()));
        return result;
    }
}
