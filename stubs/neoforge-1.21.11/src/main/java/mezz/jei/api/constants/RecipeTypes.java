// Stand-in for the JEI API's RecipeTypes: brewing and anvil.
package mezz.jei.api.constants;

import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.recipe.vanilla.IJeiAnvilRecipe;
import mezz.jei.api.recipe.vanilla.IJeiBrewingRecipe;
import net.minecraft.resources.Identifier;

public class RecipeTypes {
    public static final IRecipeType<IJeiBrewingRecipe> BREWING = new IRecipeType<>(Identifier.withDefaultNamespace("brewing"), IJeiBrewingRecipe.class);
    public static final IRecipeType<IJeiAnvilRecipe> ANVIL = new IRecipeType<>(Identifier.withDefaultNamespace("anvil"), IJeiAnvilRecipe.class);
}
