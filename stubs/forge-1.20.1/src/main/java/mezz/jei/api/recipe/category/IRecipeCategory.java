// Stand-in for the JEI API's IRecipeCategory.
package mezz.jei.api.recipe.category;

import mezz.jei.api.recipe.RecipeType;
import net.minecraft.resources.ResourceLocation;

public interface IRecipeCategory<T> {
    RecipeType<T> getRecipeType();

    ResourceLocation getRegistryName(T recipe);
}
