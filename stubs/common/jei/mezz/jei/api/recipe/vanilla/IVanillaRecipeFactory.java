// Stand-in for the JEI API's IVanillaRecipeFactory.
package mezz.jei.api.recipe.vanilla;

import ${jei.idClass};
import ${jei.stackClass};
import java.util.List;

public interface IVanillaRecipeFactory {
    IJeiAnvilRecipe createAnvilRecipe(${jei.stack} leftInput, List<${jei.stack}> rightInputs, List<${jei.stack}> outputs, ${jei.id} uid);
    IJeiBrewingRecipe createBrewingRecipe(List<${jei.stack}> ingredients, ${jei.stack} potionInput, ${jei.stack} potionOutput, ${jei.id} uid);
}
