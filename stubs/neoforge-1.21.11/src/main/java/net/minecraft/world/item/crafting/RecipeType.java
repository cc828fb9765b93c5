// Stand-in for Minecraft 1.21.11's RecipeType.
package net.minecraft.world.item.crafting;

public interface RecipeType<T> {}
