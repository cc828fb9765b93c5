// Stand-in for the JEI API's IRecipeManager.
package mezz.jei.api.recipe;

import ${jei.typeClass};
import mezz.jei.api.gui.IRecipeLayoutDrawable;
import mezz.jei.api.recipe.category.IRecipeCategory;
import java.util.*;

/**
 * JEI's real manager declares many more methods than these five.
 */
public interface IRecipeManager {
    IRecipeCategoriesLookup createRecipeCategoryLookup();
    <R> IRecipeLookup<R> createRecipeLookup(${jei.type}<R> recipeType);
    <T> void hideRecipes(${jei.type}<T> recipeType, Collection<T> recipes);
    <T> void unhideRecipes(${jei.type}<T> recipeType, Collection<T> recipes);
    <T> Optional<IRecipeLayoutDrawable<T>> createRecipeLayoutDrawable(IRecipeCategory<T> category, T recipe, IFocusGroup focusGroup);
}
