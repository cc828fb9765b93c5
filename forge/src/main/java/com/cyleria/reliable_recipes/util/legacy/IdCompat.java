/*
 * Builds ResourceLocations; withDefaultNamespace("stick") gives minecraft:stick, the same as
 * fromNamespaceAndPath("minecraft", "stick").
 */
package com.cyleria.reliable_recipes.util.legacy;

import net.minecraft.resources.ResourceLocation;

public class IdCompat {
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation withDefaultNamespace(String path) {
        return new ResourceLocation("minecraft", path);
    }
}
