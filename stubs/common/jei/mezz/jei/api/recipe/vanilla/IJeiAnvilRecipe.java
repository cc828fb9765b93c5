// Stand-in for the JEI API's IJeiAnvilRecipe.
package mezz.jei.api.recipe.vanilla;

import ${jei.stackClass};
import java.util.List;

public interface IJeiAnvilRecipe {
    List<${jei.stack}> getLeftInputs();
    List<${jei.stack}> getRightInputs();
    List<${jei.stack}> getOutputs();
}
