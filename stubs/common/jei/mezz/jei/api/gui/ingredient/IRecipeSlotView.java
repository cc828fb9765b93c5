// Stand-in for the JEI API's IRecipeSlotView.
package mezz.jei.api.gui.ingredient;

import ${jei.stackClass};
import java.util.stream.Stream;

public interface IRecipeSlotView {
    Stream<${jei.stack}> getItemStacks();
}
