/*
 * Holds one brewing recipe as BrewingRecipeManager builds it from config: which inputs match, the
 * reagent ingredient and the output stack, each returned as stored.
 */
package com.cyleria.reliable_recipes.recipe;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * A brewing recipe from the config: input items with optional potions, a reagent and an output.
 */
public class BrewingRecipe {
    /**
     * potionContents is empty when the config entry has no "potions" key; otherwise it lists the
     * ids as written, and those ids aren't checked against any registry.
     */
    public record BrewingInputMatcher(Ingredient ingredient, Optional<List<ResourceLocation>> potionContents) {
    }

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
}
