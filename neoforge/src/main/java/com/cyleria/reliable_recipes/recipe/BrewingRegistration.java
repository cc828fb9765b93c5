/*
 * Registers the brewing recipe serializer and recipe type under the default-namespace id
 * "brewing", skipping either one if the built-in registry already holds that id. There are two
 * entry points: registerFabric writes to the registries directly, and registerNeoForge registers
 * through a NeoForge RegisterEvent.
 */
package com.cyleria.reliable_recipes.recipe;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.registries.RegisterEvent;

public class BrewingRegistration {
    public static void registerFabric() {
        Identifier brewingId = Identifier.withDefaultNamespace("brewing");
        if (!BuiltInRegistries.RECIPE_SERIALIZER.containsKey(brewingId)) {
            Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, brewingId, BrewingRecipe.SERIALIZER);
        }
        if (!BuiltInRegistries.RECIPE_TYPE.containsKey(brewingId)) {
            Registry.register(BuiltInRegistries.RECIPE_TYPE, brewingId, BrewingRecipe.TYPE);
        }
    }

    public static void registerNeoForge(RegisterEvent event) {
        Identifier brewingId = Identifier.withDefaultNamespace("brewing");
        if (!BuiltInRegistries.RECIPE_SERIALIZER.containsKey(brewingId)) {
            // RegisterEvent takes a supplier, so the BrewingRecipe constant is handed over as a
            // lambda.
            event.register(Registries.RECIPE_SERIALIZER, brewingId, () -> BrewingRecipe.SERIALIZER);
        }
        if (!BuiltInRegistries.RECIPE_TYPE.containsKey(brewingId)) {
            event.register(Registries.RECIPE_TYPE, brewingId, () -> BrewingRecipe.TYPE);
        }
    }
}
