// Stand-in for the JEI API's VanillaTypes.
package mezz.jei.api.constants;

import mezz.jei.api.ingredients.IIngredientType;
import ${jei.stackClass};

public class VanillaTypes {
    public static final IIngredientType<${jei.stack}> ITEM_STACK = new IIngredientType<>() {
    };
}
