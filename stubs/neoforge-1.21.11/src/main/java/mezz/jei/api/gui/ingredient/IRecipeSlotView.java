// Stand-in for the JEI API's IRecipeSlotView.
package mezz.jei.api.gui.ingredient;

import net.minecraft.world.item.ItemStack;

import java.util.stream.Stream;

public interface IRecipeSlotView {
    Stream<ItemStack> getItemStacks();
}
