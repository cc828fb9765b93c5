// Stand-in for the JEI API's IRecipeRegistration.
package mezz.jei.api.registration;

import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.recipe.vanilla.IVanillaRecipeFactory;

import java.util.List;

public interface IRecipeRegistration {
    IVanillaRecipeFactory getVanillaRecipeFactory();

    <T> void addRecipes(IRecipeType<T> recipeType, List<T> recipes);
}
