// Stand-in for the JEI API's IRecipeCategory.
package mezz.jei.api.recipe.category;

import ${jei.typeClass};
import ${jei.idClass};

public interface IRecipeCategory<T> {
    ${jei.type}<T> getRecipeType();
    ${jei.id} ${jei.recipeId}(T recipe);
}
