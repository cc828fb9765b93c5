/*
 * Compares two class_1799 only by identity of their method_7909 results.
 */
package com.cyleria.reliable_recipes.util.legacy;

import net.minecraft.class_1799;

public class ItemStackCompat {
    public static boolean isSameItem(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909();
    }
}
