// Stand-in for the JEI API's IJeiBrewingRecipe.
package mezz.jei.api.recipe.vanilla;

public interface IJeiBrewingRecipe {}
