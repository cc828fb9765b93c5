// Stand-in for the JEI API's IRecipeLayoutDrawable.
package mezz.jei.api.gui;

import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.category.IRecipeCategory;

/**
 * JEI's real interface also draws and positions layouts; this one only reads them.
 */
public interface IRecipeLayoutDrawable<R> {
    IRecipeSlotsView getRecipeSlotsView();
    IRecipeCategory<R> getRecipeCategory();
    R getRecipe();
    boolean isMouseOver(double mouseX, double mouseY);
}
