/*
 * Adds this mod's brewing and anvil-repair recipes to JEI and hides JEI recipes that the mod's
 * REMOVE rules match, or that lead to hidden or repair-blocked items. When JEI reports its
 * runtime, onRuntimeAvailable stores it, snapshots every item stack and queues hideRemovedRecipes.
 * That method walks each category through hideInCategory, which builds a RecipeView for each
 * recipe it inspects and asks shouldRemoveRecipe. Each hide leaves an undo closure: rule-based
 * hides go in RULE_HIDDEN, which refresh replays before re-evaluating, and per-id hides go in
 * DELETED for hideDeletedRecipe and restoreDeletedRecipe. All this state is static and is cleared
 * when the runtime goes away.
 */
package com.cyleria.reliable_recipes.compat.jei;

import com.cyleria.reliable_recipes.Constants;
import com.cyleria.reliable_recipes.api.ReliableRecipesAPI;
import com.cyleria.reliable_recipes.config.RecipeConfigIO;
import com.cyleria.reliable_recipes.recipe.BrewingRecipe;
import com.cyleria.reliable_recipes.recipe.BrewingRecipeManager;
import com.cyleria.reliable_recipes.recipe.RecipeRule;
import com.cyleria.reliable_recipes.util.CompatUtil;
import com.cyleria.reliable_recipes.util.legacy.BuiltInRegistries;
import com.cyleria.reliable_recipes.util.legacy.IdCompat;
import com.cyleria.reliable_recipes.util.legacy.ItemStackCompat;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.IFocus;
import mezz.jei.api.recipe.IFocusFactory;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.vanilla.IJeiAnvilRecipe;
import mezz.jei.api.recipe.vanilla.IJeiBrewingRecipe;
import mezz.jei.api.recipe.vanilla.IVanillaRecipeFactory;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1844;
import net.minecraft.class_1856;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;

@JeiPlugin
public class ReliableRecipesJeiPlugin implements IModPlugin {

    private static final class_2960 UID = IdCompat.fromNamespaceAndPath("reliable_recipes", "jei_plugin");
    /**
     * Passed to rule tests when no rule so far has asked for recipe JSON, so no JSON is built for
     * those tests; nothing here writes to it.
     */
    private static final JsonObject EMPTY_RECIPE_JSON = new JsonObject();
    /**
     * Holds one undo action for each category where hideInCategory hid recipes; refresh runs and
     * clears them so rule hiding can be recomputed from a clean state.
     */
    private static final List<Runnable> RULE_HIDDEN = new ArrayList<>();
    /**
     * Maps a recipe id to a single action that unhides everything hideDeletedRecipe hid for that
     * id, across all categories.
     */
    private static final Map<class_2960, Runnable> DELETED = new HashMap<>();

    /**
     * Null while JEI has no runtime; the public entry points then do nothing or return an empty
     * stack.
     */
    private static IJeiRuntime runtime;
    /**
     * Snapshot of JEI's item stack ingredients, taken in onRuntimeAvailable and read by
     * getHiddenItemFocuses.
     */
    private static List<class_1799> allItems = List.of();

    /**
     * Queues the task instead of running it inline; the caller in onRuntimeAvailable rechecks the
     * runtime because it may have changed before the task runs.
     */
    private static void runLater(Runnable task) {
        class_310.method_1551().method_18858(task);
    }

    /**
     * Unhides the previous rule hides before hiding again, so recipes whose rules no longer match
     * become visible and current matches are hidden afresh.
     */
    public static void refresh() {
        IJeiRuntime currentRuntime = runtime;
        if (currentRuntime == null) {
            return;
        }
        RULE_HIDDEN.forEach(Runnable::run);
        RULE_HIDDEN.clear();
        hideRemovedRecipes(currentRuntime);
    }

    /**
     * Hides every recipe with this id in every category and returns an output stack of the first
     * category that yields a non-empty one, or an empty stack when nothing matched or there is no
     * runtime.
     */
    public static class_1799 hideDeletedRecipe(class_2960 recipeId) {
        IJeiRuntime currentRuntime = runtime;
        if (currentRuntime == null) {
            return class_1799.field_8037;
        }

        IRecipeManager recipeManager = currentRuntime.getRecipeManager();
        IFocusGroup emptyFocus = currentRuntime.getJeiHelpers().getFocusFactory().getEmptyFocusGroup();
        List<Runnable> undoActions = new ArrayList<>();
        class_1799 firstResult = class_1799.field_8037;

        for (IRecipeCategory<?> category : recipeManager.createRecipeCategoryLookup().get().toList()) {
            class_1799 result = hideById(recipeManager, category, recipeId, emptyFocus, undoActions);
            // Later categories are still searched and hidden; only the returned stack is fixed by
            // the first non-empty result.
            if (firstResult.method_7960()) {
                firstResult = result;
            }
        }

        // An entry is stored only if something was hidden; when the id already had one, the older
        // undo runs right after the new hide, and the map keeps only the newest.
        if (!undoActions.isEmpty()) {
            Runnable previous = DELETED.put(recipeId, () -> undoActions.forEach(Runnable::run));
            if (previous != null) {
                previous.run();
            }
        }
        return firstResult;
    }

    /**
     * The entry is removed even when there is no runtime, so its undo is then discarded without
     * running.
     */
    public static void restoreDeletedRecipe(class_2960 recipeId) {
        Runnable undo = DELETED.remove(recipeId);
        if (undo != null && runtime != null) {
            undo.run();
        }
    }

    /**
     * Collects every recipe in the category whose registry name equals the id, hides them in one
     * call and records an undo. The returned stack is the first non-empty output stack of the
     * first match's layout, or empty when there are no matches or no layout can be built.
     */
    private static <T> class_1799 hideById(IRecipeManager recipeManager, IRecipeCategory<T> category,
            class_2960 recipeId, IFocusGroup emptyFocus, List<Runnable> undoActions) {
        List<T> matches = new ArrayList<>();
        recipeManager.createRecipeLookup(category.getRecipeType()).get().forEach(recipe -> {
            try {
                // A recipe whose registry name lookup throws is treated as not matching.
                if (recipeId.equals(getRecipeId(category, recipe))) {
                    matches.add(recipe);
                }
            } catch (Exception ignored) {
            }
        });

        if (matches.isEmpty()) {
            return class_1799.field_8037;
        }

        recipeManager.hideRecipes(category.getRecipeType(), matches);
        undoActions.add(() -> recipeManager.unhideRecipes(category.getRecipeType(), matches));

        return recipeManager.createRecipeLayoutDrawable(category, matches.get(0), emptyFocus)
                .flatMap(layout -> layout.getRecipeSlotsView().getSlotViews(RecipeIngredientRole.OUTPUT)
                        .stream()
                        .flatMap(IRecipeSlotView::getItemStacks)
                        .filter(stack -> !stack.method_7960())
                        .findFirst())
                .orElse(class_1799.field_8037);
    }

    /**
     * Package-visible wrapper so the id lookup is done in one place.
     */
    static <T> class_2960 getRecipeId(IRecipeCategory<T> category, T recipe) {
        return category.getRegistryName(recipe);
    }

    /**
     * Rules are reloaded from config on every call, so edits apply on the next refresh. If any
     * REMOVE rule needs recipe JSON, every recipe must be fully inspected.
     */
    private static void hideRemovedRecipes(IJeiRuntime currentRuntime) {
        List<RecipeRule> removeRules = RecipeConfigIO.loadRules().stream()
                .filter(rule -> rule.getAction() == RecipeRule.Action.REMOVE)
                .toList();
        boolean needsJson = removeRules.stream().anyMatch(RecipeRule::needsRecipeJson);

        IRecipeManager recipeManager = currentRuntime.getRecipeManager();
        IFocusFactory focusFactory = currentRuntime.getJeiHelpers().getFocusFactory();
        List<IFocus<?>> hiddenFocuses = getHiddenItemFocuses(focusFactory);
        IFocusGroup emptyFocus = focusFactory.getEmptyFocusGroup();

        for (IRecipeCategory<?> category : recipeManager.createRecipeCategoryLookup().get().toList()) {
            try {
                hideInCategory(recipeManager, category, emptyFocus, removeRules, needsJson, hiddenFocuses);
            } catch (Exception e) {
                Constants.LOG.warn("Failed to filter JEI recipe category {}", category.getRecipeType().getUid(), e);
            }
        }
    }

    /**
     * Gives an input focus and an output focus for each hidden item, so 3 hidden items give 6
     * focuses; the list is empty when the API reports no item hiding.
     */
    private static List<IFocus<?>> getHiddenItemFocuses(IFocusFactory focusFactory) {
        if (!ReliableRecipesAPI.hasItemHidingCapabilities()) {
            return List.of();
        }
        List<IFocus<?>> focuses = new ArrayList<>();
        for (class_1799 stack : allItems) {
            if (!ReliableRecipesAPI.isItemHidden(stack)) {
                continue;
            }
            focuses.add(focusFactory.createFocus(RecipeIngredientRole.INPUT, VanillaTypes.ITEM_STACK, stack));
            focuses.add(focusFactory.createFocus(RecipeIngredientRole.OUTPUT, VanillaTypes.ITEM_STACK, stack));
        }
        return focuses;
    }

    /**
     * Hides the recipes in one category that shouldRemoveRecipe selects, trying to avoid building
     * layouts. Full inspection happens when a rule needs JSON or the type path looks like a repair
     * category. Otherwise only recipes reachable through a hidden item's focus get a full view,
     * and the rest are tested by id alone.
     */
    private static <T> void hideInCategory(IRecipeManager recipeManager, IRecipeCategory<T> category,
            IFocusGroup emptyFocus, List<RecipeRule> rules, boolean needsJson, List<IFocus<?>> hiddenFocuses) {
        RecipeType<T> type = category.getRecipeType();
        class_2960 typeId = type.getUid();
        boolean inspectAll = needsJson || isRepairCategory(typeId.method_12832());

        Set<T> reachableRecipes = new LinkedHashSet<>();
        if (!inspectAll && !hiddenFocuses.isEmpty()) {
            recipeManager.createRecipeLookup(type).limitFocus(hiddenFocuses).get().forEach(reachableRecipes::add);
        }

        // Nothing can match when there is no full inspection, no rule and no recipe touching a
        // hidden item, so the category is skipped without listing its recipes.
        if (!inspectAll && rules.isEmpty() && reachableRecipes.isEmpty()) {
            return;
        }

        List<T> toHide = new ArrayList<>();
        for (T recipe : recipeManager.createRecipeLookup(type).get().toList()) {
            try {
                class_2960 id = getRecipeId(category, recipe);
                // Recipes that touch no hidden item are only checked by id, without building a layout.
                boolean inspect = inspectAll || reachableRecipes.contains(recipe);
                if (!inspect) {
                    // Empty slots are enough here, because a rule that needs JSON would have
                    // forced full inspection.
                    RecipeView idOnlyView = new RecipeView(typeId, id, List.of(), List.of(), List.of());
                    if (matchesUserRemovalRule(idOnlyView, rules)) {
                        toHide.add(recipe);
                    }
                    continue;
                }
                // When no view can be built, the recipe is kept visible.
                Optional<RecipeView> view = viewOf(recipeManager, category, recipe, id, emptyFocus);
                if (view.isPresent() && shouldRemoveRecipe(view.get(), rules)) {
                    toHide.add(recipe);
                }
            } catch (Exception ignored) {
            }
        }
        if (toHide.isEmpty()) {
            return;
        }
        // Hidden as one batch; the matching undo unhides the same list on the next refresh.
        recipeManager.hideRecipes(type, toHide);
        RULE_HIDDEN.add(() -> recipeManager.unhideRecipes(type, toHide));
    }

    /**
     * Anvil recipes are read straight from their left inputs, right inputs and outputs with no
     * catalysts, giving two input slots in that order. Other recipes go through a layout drawable,
     * and the result is empty if JEI cannot make one.
     */
    private static <T> Optional<RecipeView> viewOf(IRecipeManager recipeManager, IRecipeCategory<T> category,
            T recipe, class_2960 id, IFocusGroup emptyFocus) {
        class_2960 typeId = category.getRecipeType().getUid();
        if (recipe instanceof IJeiAnvilRecipe anvilRecipe) {
            return Optional.of(new RecipeView(typeId, id,
                    List.of(anvilRecipe.getLeftInputs(), anvilRecipe.getRightInputs()),
                    List.of(anvilRecipe.getOutputs()),
                    List.of()));
        }
        return recipeManager.createRecipeLayoutDrawable(category, recipe, emptyFocus)
                .map(layout -> RecipeView.of(typeId, id, layout.getRecipeSlotsView()));
    }

    /**
     * Substring test on the type path, so a path like "repair_station" also counts.
     */
    private static boolean isRepairCategory(String path) {
        return path.contains("anvil") || path.contains("grindstone") || path.contains("grinding") || path.contains("repair");
    }

    /**
     * Checks run in order: user rules, anvil repairs that a custom material displaces, repairs
     * whose repaired item is blocked, then hidden outputs, then inputs or catalysts whose every
     * option is hidden.
     */
    private static boolean shouldRemoveRecipe(RecipeView recipe, List<RecipeRule> rules) {
        if (matchesUserRemovalRule(recipe, rules)) {
            return true;
        }
        if (isReplacedAnvilRepair(recipe)) {
            return true;
        }

        boolean isRepairRecipe = isRepairRecipe(recipe);
        if (isRepairRecipe && isBlockedRepair(recipe)) {
            return true;
        }

        List<class_1799> allOutputStacks = flatten(recipe.outputs());
        // A recipe with no output stacks is kept even when its inputs are hidden, because the
        // input checks below are not reached.
        if (allOutputStacks.isEmpty()) {
            return false;
        }

        if (hasHiddenOutput(allOutputStacks, flatten(recipe.inputs()), flatten(recipe.catalysts()), isRepairRecipe)) {
            return true;
        }

        return hasHiddenInput(recipe.inputs(), isRepairRecipe)
                || hasHiddenInput(recipe.catalysts(), isRepairRecipe);
    }

    /**
     * Recipes whose id the server connection still finds are never removed by rules. A missing id
     * is replaced by "jei_recipe" in the default namespace. Recipe JSON is built at most once,
     * only when the first rule needing it is reached.
     */
    private static boolean matchesUserRemovalRule(RecipeView recipe, List<RecipeRule> rules) {
        if (rules.isEmpty()) {
            return false;
        }
        if (recipe.id() != null && isKeptByServer(recipe.id())) {
            return false;
        }
        class_2960 recipeId = recipe.id() != null ? recipe.id() : IdCompat.withDefaultNamespace("jei_recipe");
        JsonObject recipeJson = null;
        for (RecipeRule rule : rules) {
            if (rule.getAction() != RecipeRule.Action.REMOVE) {
                continue;
            }
            if (recipeJson == null && rule.needsRecipeJson()) {
                recipeJson = createRecipeJson(recipe);
            }
            if (rule.testJson(recipeId, recipeJson != null ? recipeJson : EMPTY_RECIPE_JSON)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when a connection exists and the lookup on it finds the id.
     */
    private static boolean isKeptByServer(class_2960 id) {
        class_634 connection = class_310.method_1551().method_1562();
        return connection != null && connection.method_2877().method_8130(id).isPresent();
    }

    /**
     * Builds JSON for rule tests: "type" is the type id. A single output is written as "result"
     * and "output"; several go to "results" and "output" as an array. Each non-empty input slot
     * becomes one object, or an array when it has several stacks. The first slot is "input", the
     * second "reagent", and all go in "ingredients". Empty slots are skipped, so with slots
     * [empty, A, B], A becomes "input" and B becomes "reagent".
     */
    private static JsonObject createRecipeJson(RecipeView recipe) {
        JsonObject json = new JsonObject();
        json.addProperty("type", recipe.typeId().toString());

        JsonArray outputArr = new JsonArray();
        for (class_1799 out : flatten(recipe.outputs())) {
            outputArr.add(stackToJson(out));
        }
        if (outputArr.size() == 1) {
            json.add("result", outputArr.get(0));
            json.add("output", outputArr.get(0));
        } else if (outputArr.size() > 1) {
            json.add("results", outputArr);
            json.add("output", outputArr);
        }

        JsonArray inputsArr = new JsonArray();
        for (List<class_1799> slot : recipe.inputs()) {
            if (slot.isEmpty()) continue;
            JsonArray ingArr = new JsonArray();
            for (class_1799 stack : slot) {
                ingArr.add(stackToJson(stack));
            }
            inputsArr.add(ingArr.size() == 1 ? ingArr.get(0) : ingArr);
        }
        if (inputsArr.size() >= 2) {
            json.add("input", inputsArr.get(0));
            json.add("reagent", inputsArr.get(1));
        } else if (inputsArr.size() == 1) {
            json.add("input", inputsArr.get(0));
        }
        json.add("ingredients", inputsArr);

        return json;
    }

    private static JsonObject stackToJson(class_1799 stack) {
        return BrewingRecipeManager.stackToJson(stack);
    }

    /**
     * For anvil recipes from other sources, returns true when the base item has a non-empty custom
     * repair material and some right-side stack is not the item that isBookEnchanting looks for,
     * not the base item itself and not that material. For example, a base with a custom material
     * and a right slot holding some other item is removed, since that repair is replaced.
     */
    private static boolean isReplacedAnvilRepair(RecipeView recipe) {
        if (recipe.isOwn() || !recipe.typePath().contains("anvil")) {
            return false;
        }
        List<List<class_1799>> inputs = recipe.inputs();
        if (inputs.size() < 2) {
            return false;
        }
        for (class_1799 baseStack : inputs.get(0)) {
            class_1856 customMaterial = ReliableRecipesAPI.getCustomRepairMaterial(baseStack.method_7909());
            if (customMaterial == null || customMaterial.method_8103()) {
                continue;
            }
            for (class_1799 additionStack : inputs.get(1)) {
                if (additionStack.method_7909() == class_1802.field_8598
                        || ItemStackCompat.isSameItem(baseStack, additionStack)
                        || customMaterial.method_8093(additionStack)) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Anvil recipes whose second slot holds the item isBookEnchanting checks are not repairs.
     * Grindstone-like types count only with at least two non-empty input slots; otherwise the type
     * path decides.
     */
    private static boolean isRepairRecipe(RecipeView recipe) {
        String path = recipe.typePath();
        if (path.contains("anvil") && isBookEnchanting(recipe)) {
            return false;
        }
        if (path.contains("grindstone") || path.contains("grinding")) {
            return recipe.inputs().stream().filter(slot -> !slot.isEmpty()).count() >= 2;
        }
        return path.contains("anvil") || path.contains("repair");
    }

    private static boolean isBookEnchanting(RecipeView recipe) {
        List<List<class_1799>> inputs = recipe.inputs();
        // Needs a second slot; one with any matching stack is enough.
        return inputs.size() > 1 && inputs.get(1).stream().anyMatch(stack -> stack.method_7909() == class_1802.field_8598);
    }

    /**
     * For anvils only the first slot, the item being repaired, is checked; other repair types
     * check every slot, treating the recipe as a repair.
     */
    private static boolean isBlockedRepair(RecipeView recipe) {
        List<List<class_1799>> inputs = recipe.inputs();
        if (inputs.isEmpty()) {
            return false;
        }
        boolean isAnvil = recipe.typePath().contains("anvil");
        return hasHiddenInput(isAnvil ? List.of(inputs.get(0)) : inputs, true);
    }

    /**
     * Outputs that are the same item as some input or catalyst are ignored as returned tools. The
     * result is true only when at least one other output exists and every such output is hidden,
     * or repair-blocked in a repair recipe. Outputs [hidden A, visible B] give false; only
     * returned tools give false.
     */
    private static boolean hasHiddenOutput(List<class_1799> outputs, List<class_1799> allInputStacks,
            List<class_1799> allCatalystStacks, boolean isRepairRecipe) {
        boolean hasAnyRealOutput = false;
        boolean hasValidOutput = false;

        for (class_1799 outputStack : outputs) {
            boolean isReturnedTool = isSameItemInList(outputStack, allInputStacks)
                    || isSameItemInList(outputStack, allCatalystStacks);
            if (!isReturnedTool) {
                hasAnyRealOutput = true;
                if (!ReliableRecipesAPI.isItemHidden(outputStack)
                        && (!isRepairRecipe || !ReliableRecipesAPI.isRepairBlocked(outputStack))) {
                    hasValidOutput = true;
                }
            }
        }
        return hasAnyRealOutput && !hasValidOutput;
    }

    /**
     * A slot counts when every stack in it is hidden, or, in a repair recipe, every stack is
     * repair-blocked; one such slot is enough. Slot [hidden A, visible B] does not count, and
     * empty slots are skipped.
     */
    private static boolean hasHiddenInput(List<List<class_1799>> slots, boolean isRepairRecipe) {
        for (List<class_1799> stacks : slots) {
            if (stacks.isEmpty()) continue;
            boolean allHidden = true;
            boolean allRepairBlocked = true;
            for (class_1799 stack : stacks) {
                if (!ReliableRecipesAPI.isItemHidden(stack)) {
                    allHidden = false;
                }
                if (!isRepairRecipe || !ReliableRecipesAPI.isRepairBlocked(stack)) {
                    allRepairBlocked = false;
                }
            }
            if (allHidden) {
                return true;
            }
            if (isRepairRecipe && allRepairBlocked) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSameItemInList(class_1799 targetStack, List<class_1799> stackList) {
        for (class_1799 stack : stackList) {
            if (ItemStackCompat.isSameItem(stack, targetStack)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Concatenates the slots in order into a new list.
     */
    private static List<class_1799> flatten(List<List<class_1799>> slots) {
        List<class_1799> stacks = new ArrayList<>();
        slots.forEach(stacks::addAll);
        return stacks;
    }

    private static List<class_1799> ingredientStacks(class_1856 ingredient) {
        return List.of(ingredient.method_8105());
    }

    /**
     * Makes one JEI brewing recipe for each input stack of each mod brewing recipe. The counter is
     * shared across all of them, so ids stay unique when outputs share an item path: two recipes
     * with 2 and 1 inputs giving the same item get suffixes 0, 1 and 2. A recipe with no reagent
     * stacks is skipped without using a number. A failing recipe is logged, the others still load,
     * and numbers it already used stay used.
     */
    private static List<IJeiBrewingRecipe> getCustomBrewingRecipes(IVanillaRecipeFactory factory) {
        List<IJeiBrewingRecipe> recipes = new ArrayList<>();
        int counter = 0;
        for (BrewingRecipe brewingRecipe : BrewingRecipeManager.getBrewingRecipes()) {
            try {
                List<class_1799> reagents = ingredientStacks(brewingRecipe.getReagent());
                if (reagents.isEmpty()) {
                    continue;
                }
                class_1799 output = brewingRecipe.getOutput();
                String outputPath = BuiltInRegistries.ITEM.method_10221(output.method_7909()).method_12832();
                for (class_1799 input : getBrewingInputs(brewingRecipe.getInputMatcher())) {
                    class_2960 id = IdCompat.fromNamespaceAndPath("reliable_recipes",
                            "brewing/" + outputPath + "_" + counter++);
                    recipes.add(factory.createBrewingRecipe(reagents, input, output.method_7972(), id));
                }
            } catch (Exception e) {
                Constants.LOG.warn("Failed to add JEI brewing recipe for {}", brewingRecipe.getOutput(), e);
            }
        }
        return recipes;
    }

    /**
     * Without a potion list each matched item becomes a plain stack; otherwise each item is paired
     * with each potion, so 2 items and 3 potions give up to 6 stacks. Potion ids missing from the
     * registry are dropped.
     */
    private static List<class_1799> getBrewingInputs(BrewingRecipe.BrewingInputMatcher matcher) {
        List<class_1792> items = CompatUtil.ingredientItems(matcher.ingredient());
        List<class_2960> potions = matcher.potionContents().orElse(List.of());
        List<class_1799> inputs = new ArrayList<>();
        for (class_1792 item : items) {
            if (potions.isEmpty()) {
                inputs.add(new class_1799(item));
                continue;
            }
            for (class_2960 potionId : potions) {
                withPotion(item, potionId).ifPresent(inputs::add);
            }
        }
        return inputs;
    }

    /**
     * Empty when the potion id is not in the registry.
     */
    private static Optional<class_1799> withPotion(class_1792 item, class_2960 potionId) {
        return BuiltInRegistries.POTION.method_17966(potionId)
                .map(potion -> class_1844.method_8061(new class_1799(item), potion));
    }

    @Override
    public class_2960 getPluginUid() {
        return UID;
    }

    /**
     * Makes one anvil recipe for each registered damageable item that has a non-empty custom
     * repair material, with the material's stacks as the right input and the id taken from the
     * item's path.
     */
    private static List<IJeiAnvilRecipe> getCustomAnvilRepairRecipes(IVanillaRecipeFactory factory) {
        List<IJeiAnvilRecipe> recipes = new ArrayList<>();
        for (class_1792 item : BuiltInRegistries.ITEM) {
            class_1856 customMat = ReliableRecipesAPI.getCustomRepairMaterial(item);
            if (customMat == null || customMat.method_8103()) {
                continue;
            }
            class_1799 damaged = new class_1799(item);
            if (!damaged.method_7963()) {
                continue;
            }
            // If the max damage is 100, the damaged stack gets 100 and the repaired copy gets
            // 100 - 100/4 = 75.
            damaged.method_7974(damaged.method_7936());
            class_1799 repaired = damaged.method_7972();
            repaired.method_7974(damaged.method_7936() - damaged.method_7936() / 4);

            class_2960 id = IdCompat.fromNamespaceAndPath("reliable_recipes",
                    "anvil_repair/" + BuiltInRegistries.ITEM.method_10221(item).method_12832());
            recipes.add(factory.createAnvilRecipe(damaged, ingredientStacks(customMat), List.of(repaired), id));
        }
        return recipes;
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Both lists are built once, when JEI registers recipes.
        IVanillaRecipeFactory factory = registration.getVanillaRecipeFactory();
        registration.addRecipes(RecipeTypes.BREWING, getCustomBrewingRecipes(factory));
        registration.addRecipes(RecipeTypes.ANVIL, getCustomAnvilRepairRecipes(factory));
    }

    /**
     * Undo lists are cleared without running, since they refer to the previous runtime. Hiding is
     * queued; if the runtime is replaced or cleared first, the queued task does nothing.
     */
    @Override
    public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
        runtime = jeiRuntime;
        allItems = List.copyOf(jeiRuntime.getIngredientManager().getAllIngredients(VanillaTypes.ITEM_STACK));
        RULE_HIDDEN.clear();
        DELETED.clear();
        runLater(() -> {
            if (runtime == jeiRuntime) {
                hideRemovedRecipes(jeiRuntime);
            }
        });
    }

    @Override
    public void onRuntimeUnavailable() {
        runtime = null;
        allItems = List.of();
        RULE_HIDDEN.clear();
        DELETED.clear();
    }

    /** Inputs, outputs and catalysts of a JEI recipe. */
    private record RecipeView(class_2960 typeId, class_2960 id, List<List<class_1799>> inputs,
            List<List<class_1799>> outputs, List<List<class_1799>> catalysts) {

        /**
         * Gathers input, output and catalyst slots from the layout.
         */
        static RecipeView of(class_2960 typeId, class_2960 id, IRecipeSlotsView slots) {
            return new RecipeView(typeId, id,
                    slotStacks(slots, RecipeIngredientRole.INPUT),
                    slotStacks(slots, RecipeIngredientRole.OUTPUT),
                    slotStacks(slots, RecipeIngredientRole.CATALYST));
        }

        /**
         * Adds one list per slot even when all its stacks are empty, so slot positions stay
         * aligned for the first-slot and second-slot checks on anvil recipes.
         */
        private static List<List<class_1799>> slotStacks(IRecipeSlotsView slots, RecipeIngredientRole role) {
            List<List<class_1799>> result = new ArrayList<>();
            for (IRecipeSlotView slot : slots.getSlotViews(role)) {
                result.add(slot.getItemStacks().filter(stack -> !stack.method_7960()).toList());
            }
            return result;
        }

        /**
         * False for a missing id; true only for ids in this mod's namespace, such as the brewing
         * and anvil recipes added above.
         */
        boolean isOwn() {
            return id != null && id.method_12836().equals("reliable_recipes");
        }

        String typePath() {
            return typeId.method_12832();
        }
    }
}
