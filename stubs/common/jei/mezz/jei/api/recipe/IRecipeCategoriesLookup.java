// Stand-in for the JEI API's IRecipeCategoriesLookup.
package mezz.jei.api.recipe;

import mezz.jei.api.recipe.category.IRecipeCategory;
import java.util.stream.Stream;

public interface IRecipeCategoriesLookup {
    Stream<IRecipeCategory<?>> get();
}
