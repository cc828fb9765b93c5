// Stand-in for the JEI API's IIngredientManager.
package mezz.jei.api.runtime;

import mezz.jei.api.ingredients.IIngredientType;
import java.util.Collection;

public interface IIngredientManager {
    <V> Collection<V> getAllIngredients(IIngredientType<V> ingredientType);
}
