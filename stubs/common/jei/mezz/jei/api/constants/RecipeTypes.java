// Stand-in for the JEI API's RecipeTypes: brewing and anvil.
package mezz.jei.api.constants;

import ${jei.typeClass};
import mezz.jei.api.recipe.vanilla.*;
import ${jei.idClass};

public class RecipeTypes {
    public static final ${jei.type}<IJeiBrewingRecipe> BREWING = new ${jei.type}<>(${jei.newId}("minecraft", "brewing"), IJeiBrewingRecipe.class);
    public static final ${jei.type}<IJeiAnvilRecipe> ANVIL = new ${jei.type}<>(${jei.newId}("minecraft", "anvil"), IJeiAnvilRecipe.class);
}
