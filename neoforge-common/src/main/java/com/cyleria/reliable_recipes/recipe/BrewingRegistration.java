package com.cyleria.reliable_recipes.recipe;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Registers the datapack brewing recipe type.
 *
 * <p>The serializer and the type are registered under {@code minecraft:brewing}, each only if
 * nothing is registered under that id yet.</p>
 */
public class BrewingRegistration {
    public static void registerFabric() {
        Identifier brewingId = Identifier.withDefaultNamespace("brewing");

        // The serializer and type are checked separately, so one can be registered here even when
        // the other already exists. An id that is already present is left as it is.
        if (!BuiltInRegistries.RECIPE_SERIALIZER.containsKey(brewingId)) {
            Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, brewingId, BrewingRecipe.SERIALIZER);
        }

        if (!BuiltInRegistries.RECIPE_TYPE.containsKey(brewingId)) {
            Registry.register(BuiltInRegistries.RECIPE_TYPE, brewingId, BrewingRecipe.TYPE);
        }
    }
}
