/*
 * Gives the game's built-in item and potion registries as fields of this class; code here reads
 * them through these names.
 */
package com.cyleria.reliable_recipes.util.legacy;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;

public class BuiltInRegistries {
    public static final Registry<Item> ITEM = net.minecraft.core.registries.BuiltInRegistries.ITEM;
    public static final Registry<Potion> POTION = net.minecraft.core.registries.BuiltInRegistries.POTION;
}
