// Stand-in for Minecraft 1.21.11's Recipe.
package net.minecraft.world.item.crafting;

public interface Recipe<T> {}
