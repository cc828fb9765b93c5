// Stand-in for the JEI API's @JeiPlugin.
package mezz.jei.api;

public @interface JeiPlugin {}
