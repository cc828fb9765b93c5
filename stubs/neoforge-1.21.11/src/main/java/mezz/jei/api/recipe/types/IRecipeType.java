// Stand-in for the JEI API's IRecipeType.
package mezz.jei.api.recipe.types;

import net.minecraft.resources.Identifier;

public record IRecipeType<T>(Identifier getUid, Class<? extends T> getRecipeClass) {}
