// Stand-in for the JEI API's IRecipeRegistration.
package mezz.jei.api.registration;

import ${jei.typeClass};
import mezz.jei.api.recipe.vanilla.IVanillaRecipeFactory;
import java.util.List;

public interface IRecipeRegistration {
    IVanillaRecipeFactory getVanillaRecipeFactory();
    <T> void addRecipes(${jei.type}<T> recipeType, List<T> recipes);
}
