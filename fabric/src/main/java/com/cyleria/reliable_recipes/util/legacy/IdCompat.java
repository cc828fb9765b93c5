/*
 * Builds class_2960 ids either from an explicit namespace and path or, in withDefaultNamespace,
 * with the namespace fixed to "minecraft".
 */
package com.cyleria.reliable_recipes.util.legacy;

import net.minecraft.class_2960;

public class IdCompat {
    public static class_2960 fromNamespaceAndPath(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    public static class_2960 withDefaultNamespace(String path) {
        return new class_2960("minecraft", path);
    }
}
