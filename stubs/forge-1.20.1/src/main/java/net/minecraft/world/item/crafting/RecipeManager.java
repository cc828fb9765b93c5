// Stand-in for Minecraft 1.20.1's RecipeManager (SRG names): the loaded recipes by id.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;
import java.util.*;

public class RecipeManager {
    private Map<ResourceLocation, Recipe<?>> byName = new LinkedHashMap<>();
    public Collection<Recipe<?>> m_44051_() { return byName.values(); }
    public void m_44024_(Iterable<Recipe<?>> recipes) {
        Map<ResourceLocation, Recipe<?>> replaced = new LinkedHashMap<>();
        recipes.forEach(recipe -> replaced.put(recipe.m_6423_(), recipe));
        byName = replaced;
    }
}
