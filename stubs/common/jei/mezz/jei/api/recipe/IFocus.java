// Stand-in for the JEI API's IFocus.
package mezz.jei.api.recipe;

public interface IFocus<V> {}
