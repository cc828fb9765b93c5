/*
 * Holds one brewing recipe built from the config: a BrewingInputMatcher for the input side, a
 * class_1856 reagent and a class_1799 output. All three are fixed at construction and returned by
 * the getters as stored.
 */
package com.cyleria.reliable_recipes.recipe;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_2960;
import net.minecraft.class_1799;
import net.minecraft.class_1856;

/**
 * A brewing recipe from the config: input items with optional potions, a reagent and an output.
 */
public class BrewingRecipe {
    /**
     * potionContents is empty when the config gives no potion list; when present it keeps the ids
     * exactly as written, including ones no registry knows.
     */
    public record BrewingInputMatcher(class_1856 ingredient, Optional<List<class_2960>> potionContents) {
    }

    private final BrewingInputMatcher inputMatcher;
    private final class_1856 reagent;
    private final class_1799 output;

    public BrewingRecipe(BrewingInputMatcher inputMatcher, class_1856 reagent, class_1799 output) {
        this.inputMatcher = inputMatcher;
        this.reagent = reagent;
        this.output = output;
    }

    public BrewingInputMatcher getInputMatcher() {
        return inputMatcher;
    }

    public class_1856 getReagent() {
        return reagent;
    }

    public class_1799 getOutput() {
        return output;
    }
}
