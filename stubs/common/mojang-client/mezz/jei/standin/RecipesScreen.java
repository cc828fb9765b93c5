// Stand-in for JEI's recipes screen: a category's visible recipes as layouts stacked down the screen.
package mezz.jei.standin;

import mezz.jei.api.gui.IRecipeLayoutDrawable;
import ${jei.typeClass};
import mezz.jei.api.runtime.IRecipesGui;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import ${jei.idClass};
import java.util.*;

public class RecipesScreen extends Screen implements IRecipesGui {
    private final List<IRecipeLayoutDrawable<?>> layouts = new ArrayList<>();
    public <T> RecipesScreen(JeiRuntime runtime, ${jei.type}<T> type) {
        List<T> visible = runtime.createRecipeLookup(type).get().toList();
        for (int i = 0; i < visible.size(); i++) {
            layouts.add(new JeiRuntime.Layout<>(runtime.category(type), visible.get(i), 10, 10 + i * JeiRuntime.Layout.HEIGHT));
        }
    }
    /** Moves the mouse over the recipe with this id, as a user would; false when it is not shown. */
    public boolean hover(${jei.id} id) {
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
    private static <T> ${jei.id} idOf(JeiRuntime.Layout<T> layout) { return layout.getRecipeCategory().${jei.recipeId}(layout.getRecipe()); }
}
