// Stand-in for the JEI API's IModPlugin.
package mezz.jei.api;

import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;
import ${jei.idClass};

public interface IModPlugin {
    ${jei.id} getPluginUid();
    default void registerRecipes(IRecipeRegistration registration) {}
    default void onRuntimeAvailable(IJeiRuntime jeiRuntime) {}
    default void onRuntimeUnavailable() {}
}
