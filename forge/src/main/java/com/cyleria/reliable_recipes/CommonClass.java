/*
 * Gives the mod one static entry point, init, which loads its configuration.
 */
package com.cyleria.reliable_recipes;

import com.cyleria.reliable_recipes.config.ModConfig;

public class CommonClass {
    public static void init() {
        ModConfig.load();
    }
}
