/*
 * Mod entry point for NeoForge: the constructor hooks brewing registration and the network payload
 * registration onto the mod event bus, which decides when each runs.
 */
package com.cyleria.reliable_recipes;

import com.cyleria.reliable_recipes.network.RecipePayloads;
import com.cyleria.reliable_recipes.recipe.BrewingRegistration;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod("reliable_recipes")
public class ReliableRecipesNeoForge {
    public ReliableRecipesNeoForge(IEventBus modBus) {
        modBus.addListener(BrewingRegistration::registerNeoForge);
        modBus.addListener(RecipePayloads::register);
    }
}
