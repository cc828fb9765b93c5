// Stand-in for JEI's runtime: categories, hiding, lookups limited by focus, layouts, focuses, ingredients, the vanilla recipe factory and registration.
package mezz.jei.standin;

import ${jei.typeClass};
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.IRecipeLayoutDrawable;
import mezz.jei.api.gui.ingredient.*;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.*;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.vanilla.*;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.*;
import ${jei.idClass};
import ${jei.stackClass};
import java.util.*;
import java.util.function.Function;
import java.util.stream.*;
import static mezz.jei.api.recipe.RecipeIngredientRole.INPUT;
import static mezz.jei.api.recipe.RecipeIngredientRole.OUTPUT;

/**
 * One object serves as JEI's runtime, recipe manager, helpers, focus factory, ingredient manager,
 * registration and vanilla factory, so those getters all return this and share its categories and
 * hidden set.
 */
public class JeiRuntime implements IJeiRuntime, IRecipeManager, IJeiHelpers, IFocusFactory, IIngredientManager,
        IRecipeRegistration, IVanillaRecipeFactory {
    public record Slot(RecipeIngredientRole role, List<${jei.stack}> stacks) implements IRecipeSlotView {
        public Stream<${jei.stack}> getItemStacks() { return stacks.stream(); }
    }
    /** A category: its type, how a recipe's id and slots are read, and its recipes. */
    public record Category<T>(${jei.type}<T> getRecipeType, Function<T, ${jei.id}> ids,
                              Function<T, List<Slot>> slots, List<T> recipes) implements IRecipeCategory<T> {
        public ${jei.id} ${jei.recipeId}(T recipe) { return ids.apply(recipe); }
    }
    /** A recipe drawn at (x, y) in GUI units, {@link #WIDTH} by {@link #HEIGHT}. */
    public record Layout<T>(Category<T> getRecipeCategory, T getRecipe, int x, int y)
            implements IRecipeLayoutDrawable<T>, IRecipeSlotsView {
        /**
         * Every layout is a fixed 160 by 50 box, whereas JEI sizes a layout from its category.
         */
        public static final int WIDTH = 160;
        public static final int HEIGHT = 50;
        public IRecipeSlotsView getRecipeSlotsView() { return this; }
        public List<IRecipeSlotView> getSlotViews(RecipeIngredientRole role) {
            return getRecipeCategory.slots.apply(getRecipe).stream().filter(s -> s.role == role).map(s -> (IRecipeSlotView) s).toList();
        }
        public boolean isMouseOver(double mouseX, double mouseY) { return mouseX >= x && mouseX < x + WIDTH && mouseY >= y && mouseY < y + HEIGHT; }
    }
    private record Focus<V>(RecipeIngredientRole role, V value) implements IFocus<V> {
        /**
         * Matches on item alone, ignoring count, damage and potion, so it is coarser than JEI's
         * subtype-aware focus matching.
         */
        boolean matches(List<Slot> slots) {
            return slots.stream().anyMatch(slot -> slot.role == role
                    && slot.stacks.stream().anyMatch(stack -> stack.${jei.getItem}() == ((${jei.stack}) value).${jei.getItem}()));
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
    private record Brewing(List<${jei.stack}> ingredients, ${jei.stack} input, ${jei.stack} output, ${jei.id} uid) implements IJeiBrewingRecipe {}
    private record Anvil(List<${jei.stack}> getLeftInputs, List<${jei.stack}> getRightInputs, List<${jei.stack}> getOutputs,
                         ${jei.id} uid) implements IJeiAnvilRecipe {}
    private static final IFocusGroup EMPTY_FOCUS = new IFocusGroup() {
    };
    private final Map<${jei.type}<?>, Category<?>> categories = new LinkedHashMap<>();
    private final Set<Object> hidden = Collections.newSetFromMap(new IdentityHashMap<>());
    public JeiRuntime() {
        // Only brewing and anvil exist at first; category gives null for any other type until
        // addCategory registers it.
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
    public <T> Category<T> category(${jei.type}<T> type) { return (Category<T>) categories.get(type); }
    public boolean isHidden(Object recipe) { return hidden.contains(recipe); }
    public IRecipeManager getRecipeManager() { return this; }
    public IJeiHelpers getJeiHelpers() { return this; }
    public IIngredientManager getIngredientManager() { return this; }
    public IFocusFactory getFocusFactory() { return this; }
    public IVanillaRecipeFactory getVanillaRecipeFactory() { return this; }
    public <T> void addRecipes(${jei.type}<T> type, List<T> recipes) { category(type).recipes.addAll(recipes); }
    public IJeiAnvilRecipe createAnvilRecipe(${jei.stack} left, List<${jei.stack}> rights, List<${jei.stack}> outputs, ${jei.id} uid) {
        return new Anvil(List.of(left), rights, outputs, uid);
    }
    public IJeiBrewingRecipe createBrewingRecipe(List<${jei.stack}> ingredients, ${jei.stack} input, ${jei.stack} output, ${jei.id} uid) {
        return new Brewing(ingredients, input, output, uid);
    }
    @SuppressWarnings("unchecked")
    public <V> Collection<V> getAllIngredients(IIngredientType<V> type) {
        // The type argument is ignored; each call returns a new stack for every item iterated.
        return (Collection<V>) StreamSupport.stream(${jei.items}.spliterator(), false).map(${jei.stack}::new).toList();
    }
    public IFocusGroup getEmptyFocusGroup() { return EMPTY_FOCUS; }
    public <V> IFocus<V> createFocus(RecipeIngredientRole role, IIngredientType<V> type, V ingredient) { return new Focus<>(role, ingredient); }
    public IRecipeCategoriesLookup createRecipeCategoryLookup() { return () -> categories.values().stream().map(c -> (IRecipeCategory<?>) c); }
    public <R> IRecipeLookup<R> createRecipeLookup(${jei.type}<R> type) { return new Lookup<>(this, category(type), null); }
    /**
     * The type argument is ignored; hiding is by object identity and shared by all categories.
     */
    public <T> void hideRecipes(${jei.type}<T> type, Collection<T> recipes) { hidden.addAll(recipes); }
    public <T> void unhideRecipes(${jei.type}<T> type, Collection<T> recipes) { hidden.removeAll(recipes); }
    /**
     * The focus group is ignored and the layout always sits at 0,0.
     */
    public <T> Optional<IRecipeLayoutDrawable<T>> createRecipeLayoutDrawable(IRecipeCategory<T> category, T recipe, IFocusGroup focus) {
        return category instanceof Category<T> c ? Optional.of(new Layout<>(c, recipe, 0, 0)) : Optional.empty();
    }
}
