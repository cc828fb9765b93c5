// Stand-in for Minecraft 1.20.1's RecipeType: named by its id.
package net.minecraft.world.item.crafting;

public record RecipeType<T>(String id) {
    @Override public String toString() { return id; }
}
