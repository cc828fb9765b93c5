// Stand-in for JEI's recipes screen: a category's visible recipes as layouts stacked down the screen.
package mezz.jei.standin;

import mezz.jei.api.gui.IRecipeLayoutDrawable;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.runtime.IRecipesGui;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;

import java.util.ArrayList;
import java.util.List;

public class RecipesScreen extends Screen implements IRecipesGui {
    private final List<IRecipeLayoutDrawable<?>> layouts = new ArrayList<>();

    public <T> RecipesScreen(JeiRuntime runtime, IRecipeType<T> type) {
        List<T> visible = runtime.createRecipeLookup(type).get().toList();
        for (int i = 0; i < visible.size(); i++) {
            layouts.add(new JeiRuntime.Layout<>(runtime.category(type), visible.get(i), 10, 10 + i * JeiRuntime.Layout.HEIGHT));
        }
    }

    /** Moves the mouse over the recipe with this id, as a user would; false when it is not shown. */
    public boolean hover(Identifier id) {
        Minecraft mc = Minecraft.getInstance();
        for (IRecipeLayoutDrawable<?> layout : layouts) {
            JeiRuntime.Layout<?> l = (JeiRuntime.Layout<?>) layout;
            if (id.equals(idOf(l))) {
                mc.mouseHandler.xpos = (l.x() + 1) * (double) mc.getWindow().getScreenWidth() / mc.getWindow().getGuiScaledWidth();
                mc.mouseHandler.ypos = (l.y() + 1) * (double) mc.getWindow().getScreenHeight() / mc.getWindow().getGuiScaledHeight();
                return true;
            }
        }
        return false;
    }

    private static <T> Identifier idOf(JeiRuntime.Layout<T> layout) {
        return layout.getRecipeCategory().getIdentifier(layout.getRecipe());
    }
}
