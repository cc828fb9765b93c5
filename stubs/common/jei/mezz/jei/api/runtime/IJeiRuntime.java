// Stand-in for the JEI API's IJeiRuntime.
package mezz.jei.api.runtime;

import mezz.jei.api.recipe.IRecipeManager;

public interface IJeiRuntime {
    IRecipeManager getRecipeManager();
    IJeiHelpers getJeiHelpers();
    IIngredientManager getIngredientManager();
}
