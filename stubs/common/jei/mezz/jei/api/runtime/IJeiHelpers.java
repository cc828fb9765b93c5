// Stand-in for the JEI API's IJeiHelpers.
package mezz.jei.api.runtime;

import mezz.jei.api.recipe.IFocusFactory;

public interface IJeiHelpers {
    IFocusFactory getFocusFactory();
}
