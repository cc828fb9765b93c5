// Stand-in for the JEI API's IRecipesGui.
package mezz.jei.api.runtime;

public interface IRecipesGui {}
