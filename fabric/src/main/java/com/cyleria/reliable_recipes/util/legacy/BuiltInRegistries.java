/*
 * Exposes the class_7923 item and potion registries under the names ITEM and POTION, so callers
 * reach both through one class.
 */
package com.cyleria.reliable_recipes.util.legacy;

import net.minecraft.class_2378;
import net.minecraft.class_1792;
import net.minecraft.class_1842;

public class BuiltInRegistries {
    public static final class_2378<class_1792> ITEM = net.minecraft.class_7923.field_41178;
    public static final class_2378<class_1842> POTION = net.minecraft.class_7923.field_41179;
}
