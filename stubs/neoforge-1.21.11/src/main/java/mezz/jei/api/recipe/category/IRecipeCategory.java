// Stand-in for the JEI API's IRecipeCategory.
package mezz.jei.api.recipe.category;

import mezz.jei.api.recipe.types.IRecipeType;
import net.minecraft.resources.Identifier;

public interface IRecipeCategory<T> {
    IRecipeType<T> getRecipeType();

    Identifier getIdentifier(T recipe);
}
