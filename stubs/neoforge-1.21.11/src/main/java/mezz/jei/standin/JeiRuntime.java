// Stand-in for JEI's runtime: categories, hiding, lookups limited by focus, layouts, focuses, ingredients, the vanilla recipe factory and registration.
package mezz.jei.standin;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.IRecipeLayoutDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocus;
import mezz.jei.api.recipe.IFocusFactory;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.IRecipeCategoriesLookup;
import mezz.jei.api.recipe.IRecipeLookup;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.vanilla.IJeiAnvilRecipe;
import mezz.jei.api.recipe.vanilla.IJeiBrewingRecipe;
import mezz.jei.api.recipe.vanilla.IVanillaRecipeFactory;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiHelpers;
import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import static mezz.jei.api.recipe.RecipeIngredientRole.INPUT;
import static mezz.jei.api.recipe.RecipeIngredientRole.OUTPUT;

public class JeiRuntime implements IJeiRuntime, IRecipeManager, IJeiHelpers, IFocusFactory, IIngredientManager,
        IRecipeRegistration, IVanillaRecipeFactory {
    public record Slot(RecipeIngredientRole role, List<ItemStack> stacks) implements IRecipeSlotView {
        public Stream<ItemStack> getItemStacks() {
            return stacks.stream();
        }
    }

    /** A category: its type, how a recipe's id and slots are read, and its recipes. */
    public record Category<T>(IRecipeType<T> getRecipeType, Function<T, Identifier> ids,
                              Function<T, List<Slot>> slots, List<T> recipes) implements IRecipeCategory<T> {
        public Identifier getIdentifier(T recipe) {
            return ids.apply(recipe);
        }
    }

    /** A recipe drawn at (x, y) in GUI units, {@link #WIDTH} by {@link #HEIGHT}. */
    public record Layout<T>(Category<T> getRecipeCategory, T getRecipe, int x, int y)
            implements IRecipeLayoutDrawable<T>, IRecipeSlotsView {
        public static final int WIDTH = 160;
        public static final int HEIGHT = 50;

        public IRecipeSlotsView getRecipeSlotsView() {
            return this;
        }

        public List<IRecipeSlotView> getSlotViews(RecipeIngredientRole role) {
            return getRecipeCategory.slots.apply(getRecipe).stream().filter(s -> s.role == role).map(s -> (IRecipeSlotView) s).toList();
        }

        public boolean isMouseOver(double mouseX, double mouseY) {
            return mouseX >= x && mouseX < x + WIDTH && mouseY >= y && mouseY < y + HEIGHT;
        }
    }

    private record Focus<V>(RecipeIngredientRole role, V value) implements IFocus<V> {
        boolean matches(List<Slot> slots) {
            return slots.stream().anyMatch(slot -> slot.role == role
                    && slot.stacks.stream().anyMatch(stack -> stack.getItem() == ((ItemStack) value).getItem()));
        }
    }

    private record Lookup<R>(JeiRuntime runtime, Category<R> category, List<Focus<?>> focuses) implements IRecipeLookup<R> {
        public IRecipeLookup<R> limitFocus(Collection<? extends IFocus<?>> focuses) {
            return new Lookup<>(runtime, category, focuses.stream().<Focus<?>>map(f -> (Focus<?>) f).toList());
        }

        public Stream<R> get() {
            return category.recipes.stream().filter(r -> !runtime.hidden.contains(r))
                    .filter(r -> focuses == null || focuses.stream().anyMatch(f -> f.matches(category.slots.apply(r))));
        }
    }

    private record Brewing(List<ItemStack> ingredients, ItemStack input, ItemStack output, Identifier uid) implements IJeiBrewingRecipe {
    }

    private record Anvil(List<ItemStack> getLeftInputs, List<ItemStack> getRightInputs, List<ItemStack> getOutputs,
                         Identifier uid) implements IJeiAnvilRecipe {
    }

    private static final IFocusGroup EMPTY_FOCUS = new IFocusGroup() {
    };
    private final Map<IRecipeType<?>, Category<?>> categories = new LinkedHashMap<>();
    private final Set<Object> hidden = Collections.newSetFromMap(new IdentityHashMap<>());

    public JeiRuntime() {
        addCategory(new Category<>(RecipeTypes.BREWING, r -> ((Brewing) r).uid, r -> {
            Brewing b = (Brewing) r;
            return List.of(new Slot(INPUT, List.of(b.input)), new Slot(INPUT, b.ingredients), new Slot(OUTPUT, List.of(b.output)));
        }, new ArrayList<>()));
        addCategory(new Category<>(RecipeTypes.ANVIL, r -> ((Anvil) r).uid, r -> List.of(new Slot(INPUT, r.getLeftInputs()),
                new Slot(INPUT, r.getRightInputs()), new Slot(OUTPUT, r.getOutputs())), new ArrayList<>()));
    }

    public <T> Category<T> addCategory(Category<T> category) {
        categories.put(category.getRecipeType(), category);
        return category;
    }

    @SuppressWarnings("unchecked")
    public <T> Category<T> category(IRecipeType<T> type) {
        return (Category<T>) categories.get(type);
    }

    public boolean isHidden(Object recipe) {
        return hidden.contains(recipe);
    }

    public IRecipeManager getRecipeManager() {
        return this;
    }

    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    public IIngredientManager getIngredientManager() {
        return this;
    }

    public IFocusFactory getFocusFactory() {
        return this;
    }

    public IVanillaRecipeFactory getVanillaRecipeFactory() {
        return this;
    }

    public <T> void addRecipes(IRecipeType<T> type, List<T> recipes) {
        category(type).recipes.addAll(recipes);
    }

    public IJeiAnvilRecipe createAnvilRecipe(ItemStack left, List<ItemStack> rights, List<ItemStack> outputs, Identifier uid) {
        return new Anvil(List.of(left), rights, outputs, uid);
    }

    public IJeiBrewingRecipe createBrewingRecipe(List<ItemStack> ingredients, ItemStack input, ItemStack output, Identifier uid) {
        return new Brewing(ingredients, input, output, uid);
    }

    @SuppressWarnings("unchecked")
    public <V> Collection<V> getAllIngredients(IIngredientType<V> type) {
        return (Collection<V>) StreamSupport.stream(BuiltInRegistries.ITEM.spliterator(), false).map(ItemStack::new).toList();
    }

    public IFocusGroup getEmptyFocusGroup() {
        return EMPTY_FOCUS;
    }

    public <V> IFocus<V> createFocus(RecipeIngredientRole role, IIngredientType<V> type, V ingredient) {
        return new Focus<>(role, ingredient);
    }

    public IRecipeCategoriesLookup createRecipeCategoryLookup() {
        return () -> categories.values().stream().map(c -> (IRecipeCategory<?>) c);
    }

    public <R> IRecipeLookup<R> createRecipeLookup(IRecipeType<R> type) {
        return new Lookup<>(this, category(type), null);
    }

    public <T> void hideRecipes(IRecipeType<T> type, Collection<T> recipes) {
        hidden.addAll(recipes);
    }

    public <T> void unhideRecipes(IRecipeType<T> type, Collection<T> recipes) {
        hidden.removeAll(recipes);
    }

    public <T> Optional<IRecipeLayoutDrawable<T>> createRecipeLayoutDrawable(IRecipeCategory<T> category, T recipe, IFocusGroup focus) {
        return category instanceof Category<T> c ? Optional.of(new Layout<>(c, recipe, 0, 0)) : Optional.empty();
    }
}
