/*
 * Lists the distinct class_1792 behind the stacks that a class_1856's method_8105 returns, in
 * first-seen order, as an unmodifiable list.
 */
package com.cyleria.reliable_recipes.util;

import java.util.Arrays;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1856;

public class CompatUtil {
    public static List<class_1792> ingredientItems(class_1856 ingredient) {
        return Arrays.stream(ingredient.method_8105()).map(class_1799::method_7909).distinct().toList();
    }
}
