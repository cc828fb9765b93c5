/*
 * Adds this mod's custom brewing recipes to JEI's brewing category, and hides JEI recipes that
 * match configured REMOVE rules or that produce or need only hidden or repair-blocked items. When
 * the runtime appears it caches the runtime and a snapshot of all item stacks, then schedules a
 * hide pass on the client thread; refresh() unhides the previous pass and runs it again. Every
 * hide is paired with an undo runnable: RULE_HIDDEN holds one per category for rule-driven passes,
 * and DELETED holds one per recipe id for single deletions. Recipes are turned into a RecipeView
 * of slot stacks that the predicates inspect, and recipe JSON is built only for rules that ask for
 * it.
 */
package com.cyleria.reliable_recipes.compat.jei;

import com.cyleria.reliable_recipes.Constants;
import com.cyleria.reliable_recipes.api.ReliableRecipesAPI;
import com.cyleria.reliable_recipes.config.RecipeConfigIO;
import com.cyleria.reliable_recipes.recipe.BrewingRecipe;
import com.cyleria.reliable_recipes.recipe.BrewingRecipeManager;
import com.cyleria.reliable_recipes.recipe.RecipeRule;
import com.cyleria.reliable_recipes.util.CompatUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Optional;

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
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.recipe.vanilla.IJeiAnvilRecipe;
import mezz.jei.api.recipe.vanilla.IJeiBrewingRecipe;
import mezz.jei.api.recipe.vanilla.IVanillaRecipeFactory;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.crafting.Ingredient;

@JeiPlugin
public class ReliableRecipesJeiPlugin implements IModPlugin {

    private static final Identifier UID =
            Identifier.fromNamespaceAndPath("reliable_recipes", "jei_plugin");

    /**
     * Passed to testJson when no rule in the current call has required real recipe JSON, so a rule
     * never receives null.
     */
    private static final JsonObject EMPTY_RECIPE_JSON = new JsonObject();

    /**
     * Unhide actions from the last rule pass, one per category that hid anything; refresh runs and
     * clears them, while runtime changes clear them without running.
     */
    private static final List<Runnable> RULE_HIDDEN = new java.util.ArrayList<>();

    /**
     * Undo action per recipe id hidden through hideDeletedRecipe; restoreDeletedRecipe removes and
     * runs it.
     */
    private static final Map<Identifier, Runnable> DELETED = new java.util.HashMap<>();

    /**
     * Null while JEI has no runtime; the public entry points return early or skip undo work in
     * that state.
     */
    private static IJeiRuntime runtime;

    /**
     * Snapshot of every item stack JEI knows, taken when the runtime appears and used to build
     * focuses for hidden items; empty when there is no runtime.
     */
    private static List<ItemStack> allItems = List.of();

    /**
     * Queues the task on the Minecraft client via schedule instead of running it inline.
     */
    private static void runLater(final Runnable task) {
        Minecraft.getInstance().schedule(task);
    }

    /**
     * Running the stored unhide actions first means a rule removed from config since the last pass
     * stops hiding its recipes; DELETED entries are left untouched.
     */
    public static void refresh() {
        IJeiRuntime jr = runtime;
        if (jr == null) return;
        RULE_HIDDEN.forEach(Runnable::run);
        RULE_HIDDEN.clear();
        hideRemovedRecipes(jr);
    }

    /**
     * Hides, in every category, the recipes whose JEI identifier equals id and returns an output
     * stack to use as an icon; returns EMPTY with no runtime or when nothing matched, and stores
     * an undo only when something was hidden.
     */
    public static ItemStack hideDeletedRecipe(final Identifier id) {
        IJeiRuntime jr = runtime;
        if (jr == null) return ItemStack.EMPTY;
        IRecipeManager mgr = jr.getRecipeManager();
        var focuses = jr.getJeiHelpers().getFocusFactory().getEmptyFocusGroup();
        List<Runnable> undo = new java.util.ArrayList<>();
        ItemStack icon = ItemStack.EMPTY;
        for (IRecipeCategory<?> category : mgr.createRecipeCategoryLookup().get().toList()) {
            ItemStack out = hideById(mgr, category, id, focuses, undo);
            // Only the first category that yields a non-empty output supplies the icon; matches in
            // later categories are still hidden.
            if (icon.isEmpty()) icon = out;
        }
        if (!undo.isEmpty()) {
            // If the id was already stored, the replaced undo is run, so exactly one undo per id
            // stays in the map.
            Runnable prev = DELETED.put(id, () -> undo.forEach(Runnable::run));
            if (prev != null) prev.run();
        }
        return icon;
    }

    /**
     * The entry is removed even without a runtime, in which case its undo is dropped without
     * running.
     */
    public static void restoreDeletedRecipe(final Identifier id) {
        Runnable undo = DELETED.remove(id);
        if (undo != null && runtime != null) {
            undo.run();
        }
    }

    /**
     * Recipes whose identifier lookup throws are skipped rather than failing the whole category.
     * The matches are hidden together with one undo, and the icon is the first non-empty output
     * stack of the first match's layout, or EMPTY if no layout can be made.
     */
    private static <T> ItemStack hideById(final IRecipeManager manager, final IRecipeCategory<T> category,
                                          final Identifier id, final IFocusGroup focuses, final List<Runnable> undo) {
        List<T> matches = new java.util.ArrayList<>();
        manager.createRecipeLookup(category.getRecipeType()).get().forEach(recipe -> {
            try {
                if (id.equals(getRecipeId(category, recipe))) matches.add(recipe);
            } catch (Exception ignored) {}
        });
        if (matches.isEmpty()) return ItemStack.EMPTY;
        manager.hideRecipes(category.getRecipeType(), matches);
        undo.add(() -> manager.unhideRecipes(category.getRecipeType(), matches));
        return manager.createRecipeLayoutDrawable(category, matches.get(0), focuses)
                .flatMap(layout -> layout.getRecipeSlotsView().getSlotViews(RecipeIngredientRole.OUTPUT).stream()
                        .flatMap(IRecipeSlotView::getItemStacks)
                        .filter(i -> !i.isEmpty())
                        .findFirst())
                .orElse(ItemStack.EMPTY);
    }

    static <T> Identifier getRecipeId(final IRecipeCategory<T> category, final T recipe) {
        return category.getIdentifier(recipe);
    }

    /**
     * Rules are reloaded from config on every pass and only REMOVE rules are kept. If any of them
     * needs recipe JSON, hasJson forces a full slot view for every recipe in every category. A
     * failure in one category is logged and the others still run.
     */
    private static void hideRemovedRecipes(final IJeiRuntime jeiRuntime) {
        List<RecipeRule> removals = RecipeConfigIO.loadRules().stream()
                .filter(r -> r.getAction() == RecipeRule.Action.REMOVE)
                .toList();
        boolean hasJson = removals.stream().anyMatch(RecipeRule::needsRecipeJson);

        IRecipeManager recipeManager = jeiRuntime.getRecipeManager();
        IFocusFactory focusFactory = jeiRuntime.getJeiHelpers().getFocusFactory();
        // Built once per pass and shared by all categories.
        List<IFocus<?>> hiddenFocuses = getHiddenItemFocuses(focusFactory);
        IFocusGroup noFocus = focusFactory.getEmptyFocusGroup();

        for (IRecipeCategory<?> category : recipeManager.createRecipeCategoryLookup().get().toList()) {
            try {
                hideInCategory(recipeManager, category, noFocus, removals, hasJson, hiddenFocuses);
            } catch (Exception e) {
                Constants.LOG.warn("Failed to filter JEI recipe category {}",
                        category.getRecipeType().getUid(), e);
            }
        }
    }

    /**
     * Two focuses per hidden item, one as input and one as output, so a lookup limited to them
     * finds recipes that use or make a hidden item; for example 3 hidden items give 6 focuses.
     * Returns empty when the API reports no item hiding capability.
     */
    private static List<IFocus<?>> getHiddenItemFocuses(final IFocusFactory focusFactory) {
        if (!ReliableRecipesAPI.hasItemHidingCapabilities()) {
            return List.of();
        }

        List<IFocus<?>> result = new java.util.ArrayList<>();
        for (ItemStack stack : allItems) {
            if (!ReliableRecipesAPI.isItemHidden(stack)) continue;
            result.add(focusFactory.createFocus(RecipeIngredientRole.INPUT, VanillaTypes.ITEM_STACK, stack));
            result.add(focusFactory.createFocus(RecipeIngredientRole.OUTPUT, VanillaTypes.ITEM_STACK, stack));
        }
        return result;
    }

    private static <T> void hideInCategory(final IRecipeManager manager, final IRecipeCategory<T> category,
                                           final IFocusGroup noFocus, final List<RecipeRule> userRemovals,
                                           final boolean hasJson, final List<IFocus<?>> hiddenFocuses) {
        IRecipeType<T> type = category.getRecipeType();
        Identifier typeId = type.getUid();
        // Repair categories always get a full view because the anvil and repair checks read slot
        // contents, not just ids.
        boolean isRepairCategory = isRepairCategory(typeId.getPath());
        boolean checkAll = hasJson || isRepairCategory;

        // Recipes touching a hidden item get a full slot inspection; the rest are only matched by id.
        java.util.Set<T> withHiddenItems = new java.util.LinkedHashSet<>();
        // Only the recipes this focus-limited lookup returns get a full view; the set is consulted
        // by identity in the loop below.
        if (!checkAll && !hiddenFocuses.isEmpty()) {
            manager.createRecipeLookup(type).limitFocus(hiddenFocuses).get().forEach(withHiddenItems::add);
        }
        // With no full check needed, no rules and no recipe touching a hidden item, nothing in
        // this category can be hidden.
        if (!checkAll && userRemovals.isEmpty() && withHiddenItems.isEmpty()) return;

        List<T> toHide = new java.util.ArrayList<>();
        // A recipe that throws while being inspected is skipped so the rest of the category is
        // still processed.
        for (T recipe : manager.createRecipeLookup(type).get().toList()) {
            try {
                Identifier id = getRecipeId(category, recipe);
                if (checkAll || withHiddenItems.contains(recipe)) {
                    Optional<RecipeView> view = viewOf(manager, category, recipe, id, noFocus);
                    if (view.isPresent() && shouldRemoveRecipe(view.get(), userRemovals)) {
                        toHide.add(recipe);
                    }
                } else {
                    // An id-only view with empty slots. JSON is never built from it: a rule
                    // needing JSON makes hasJson true, and then checkAll sends every recipe down
                    // the branch above.
                    RecipeView shell = new RecipeView(typeId, id, List.of(), List.of(), List.of());
                    if (matchesUserRemovalRule(shell, userRemovals)) {
                        toHide.add(recipe);
                    }
                }
            } catch (Exception ignored) {}
        }
        // Each category is hidden as one batch, and its unhide is saved so refresh can reverse
        // exactly this batch.
        if (toHide.isEmpty()) return;
        manager.hideRecipes(type, toHide);
        RULE_HIDDEN.add(() -> manager.unhideRecipes(type, toHide));
    }

    /**
     * Anvil recipes are read straight from their left and right inputs and outputs as two input
     * slots with no catalysts. Other recipes come from a layout drawn with no focus, and the
     * result is empty when no layout can be created, which leaves the recipe visible.
     */
    private static <T> Optional<RecipeView> viewOf(final IRecipeManager manager, final IRecipeCategory<T> category,
                                                   final T recipe, final Identifier id, final IFocusGroup noFocus) {
        Identifier typeId = category.getRecipeType().getUid();
        if (recipe instanceof IJeiAnvilRecipe anvil) {
            return Optional.of(new RecipeView(typeId, id,
                    List.of(anvil.getLeftInputs(), anvil.getRightInputs()),
                    List.of(anvil.getOutputs()), List.of()));
        }
        return manager.createRecipeLayoutDrawable(category, recipe, noFocus)
                .map(layout -> RecipeView.of(typeId, id, layout.getRecipeSlotsView()));
    }

    /**
     * Plain substring test on the type path, so any path containing "anvil", "grindstone",
     * "grinding" or "repair" counts, e.g. "anvil" is true and "smelting" is false.
     */
    private static boolean isRepairCategory(final String typePath) {
        return typePath.contains("anvil") || typePath.contains("grindstone")
                || typePath.contains("grinding") || typePath.contains("repair");
    }

    /**
     * Checks run in this order: user rules, replaced anvil repairs, blocked repairs, hidden
     * outputs, then inputs or catalysts. A recipe with no outputs can only be removed by the first
     * three.
     */
    private static boolean shouldRemoveRecipe(final RecipeView recipe,
                                              final List<RecipeRule> userRemovals) {
        if (matchesUserRemovalRule(recipe, userRemovals)) return true;
        if (isReplacedAnvilRepair(recipe)) return true;

        boolean repair = isRepairRecipe(recipe);
        if (repair && isBlockedRepair(recipe)) return true;

        List<ItemStack> outputs = flatten(recipe.outputs());
        if (outputs.isEmpty()) return false;

        // Every real output is hidden (or repair-blocked).
        if (hasHiddenOutput(outputs, flatten(recipe.inputs()), flatten(recipe.catalysts()), repair)) {
            return true;
        }

        // Some input or catalyst slot only accepts hidden items.
        return hasHiddenInput(recipe.inputs(), repair)
                || hasHiddenInput(recipe.catalysts(), repair);
    }

    /**
     * A null id is tested as the default-namespace "jei_recipe" identifier. JSON is built at most
     * once per call, when the first rule needing it is reached, and every later rule gets that
     * JSON as well.
     */
    private static boolean matchesUserRemovalRule(final RecipeView recipe, final List<RecipeRule> userRemovals) {
        if (userRemovals.isEmpty()) return false;
        if (recipe.id() != null && isKeptByServer(recipe.id())) return false;
        Identifier rid = recipe.id() != null ? recipe.id() : Identifier.withDefaultNamespace("jei_recipe");
        JsonObject json = null;
        for (RecipeRule rule : userRemovals) {
            // Non-REMOVE rules are skipped, so the method also gives correct results on unfiltered
            // rule lists.
            if (rule.getAction() != RecipeRule.Action.REMOVE) continue;
            if (json == null && rule.needsRecipeJson()) json = createRecipeJson(recipe);
            if (rule.testJson(rid, json != null ? json : EMPTY_RECIPE_JSON)) return true;
        }
        return false;
    }

    private static boolean isKeptByServer(final Identifier id) {
        return false;
    }

    /**
     * For anvil recipes outside this mod's namespace with at least two input slots, returns true
     * when some base item has a custom repair material and some right-slot stack is neither an
     * enchanted book, the same item as the base, nor accepted by that material. Example: a base
     * with custom material X and an addition Y that X rejects gives true.
     */
    private static boolean isReplacedAnvilRepair(final RecipeView recipe) {
        if (recipe.isOwn() || !recipe.typePath().contains("anvil")) return false;
        List<List<ItemStack>> inputs = recipe.inputs();
        if (inputs.size() < 2) return false;

        for (ItemStack base : inputs.get(0)) {
            Ingredient replacement = ReliableRecipesAPI.getCustomRepairMaterial(base.getItem());
            if (replacement == null || replacement.isEmpty()) continue;
            for (ItemStack addition : inputs.get(1)) {
                if (addition.getItem() == Items.ENCHANTED_BOOK) continue;
                if (ItemStack.isSameItem(base, addition) || replacement.test(addition)) continue;
                return true;
            }
        }
        return false;
    }

    /**
     * Anvil recipes with an enchanted book in the right slot count as enchanting, not repair.
     * Grindstone and grinding paths count only with at least two non-empty input slots, and any
     * other path containing "anvil" or "repair" counts.
     */
    private static boolean isRepairRecipe(final RecipeView recipe) {
        String path = recipe.typePath();
        if (path.contains("anvil") && isBookEnchanting(recipe)) return false;
        if (path.contains("grindstone") || path.contains("grinding")) {
            return recipe.inputs().stream().filter(slot -> !slot.isEmpty()).count() >= 2;
        }
        return path.contains("anvil") || path.contains("repair");
    }

    private static boolean isBookEnchanting(final RecipeView recipe) {
        List<List<ItemStack>> inputs = recipe.inputs();
        return inputs.size() > 1 && inputs.get(1).stream().anyMatch(stack -> stack.getItem() == Items.ENCHANTED_BOOK);
    }

    /**
     * For anvils only the left base slot is tested; other types test every input slot. Either way
     * a slot must be entirely hidden or entirely repair-blocked.
     */
    private static boolean isBlockedRepair(final RecipeView recipe) {
        List<List<ItemStack>> inputs = recipe.inputs();
        if (inputs.isEmpty()) return false;
        boolean anvil = recipe.typePath().contains("anvil");
        return hasHiddenInput(anvil ? List.of(inputs.get(0)) : inputs, true);
    }

    /**
     * Outputs that match any input or catalyst item count as returned tools and are ignored. True
     * only when at least one real output exists and none of them is visible and unblocked.
     * Example: outputs [sword that is also an input, hidden gem] give true, while an output list
     * with only that sword gives false.
     */
    private static boolean hasHiddenOutput(final List<ItemStack> outputs, final List<ItemStack> allInputStacks,
                                           final List<ItemStack> allCatalystStacks, final boolean isRepairRecipe) {
        boolean hasRealOutput = false;
        boolean hasValidOutput = false;

        for (ItemStack output : outputs) {
            boolean isReturnedTool = isSameItemInList(output, allInputStacks) || isSameItemInList(output, allCatalystStacks);
            if (isReturnedTool) continue;

            hasRealOutput = true;
            if (ReliableRecipesAPI.isItemHidden(output)) continue;
            if (isRepairRecipe && ReliableRecipesAPI.isRepairBlocked(output)) continue;
            hasValidOutput = true;
        }

        return hasRealOutput && !hasValidOutput;
    }

    /**
     * Empty slots are ignored. A slot triggers when every alternative in it is hidden, or, for
     * repairs, when every alternative is repair-blocked; a slot with one hidden and one visible
     * alternative does not trigger.
     */
    private static boolean hasHiddenInput(final List<List<ItemStack>> slots, final boolean isRepairRecipe) {
        for (List<ItemStack> stacks : slots) {
            if (stacks.isEmpty()) continue;

            boolean allHidden = true;
            boolean allBlocked = true;
            for (ItemStack stack : stacks) {
                if (!ReliableRecipesAPI.isItemHidden(stack)) allHidden = false;
                if (!isRepairRecipe || !ReliableRecipesAPI.isRepairBlocked(stack)) allBlocked = false;
            }
            if (allHidden) return true;
            if (isRepairRecipe && allBlocked) return true;
        }
        return false;
    }

    /**
     * Matching goes through ItemStack.isSameItem, so stack count plays no part.
     */
    private static boolean isSameItemInList(final ItemStack target, final List<ItemStack> list) {
        for (ItemStack stack : list) {
            if (ItemStack.isSameItem(stack, target)) return true;
        }
        return false;
    }

    private static List<ItemStack> flatten(final List<List<ItemStack>> slots) {
        List<ItemStack> out = new java.util.ArrayList<>();
        slots.forEach(out::addAll);
        return out;
    }

    /**
     * A single output is written under both "result" and "output"; several go under "results" and
     * "output" as arrays, and none omits both. Each non-empty input slot becomes one ingredient
     * entry, a bare object when it has one stack and otherwise an array of alternatives. The first
     * two entries are also exposed as "input" and "reagent".
     */
    private static JsonObject createRecipeJson(final RecipeView recipe) {
        JsonObject root = new JsonObject();
        root.addProperty("type", recipe.typeId().toString());

        JsonArray results = new JsonArray();
        for (ItemStack out : flatten(recipe.outputs())) {
            results.add(stackToJson(out));
        }
        if (results.size() == 1) {
            root.add("result", results.get(0));
            root.add("output", results.get(0));
        } else if (results.size() > 1) {
            root.add("results", results);
            root.add("output", results);
        }

        JsonArray ingredients = new JsonArray();
        for (List<ItemStack> slot : recipe.inputs()) {
            if (slot.isEmpty()) continue;
            JsonArray variants = new JsonArray();
            for (ItemStack stack : slot) {
                variants.add(stackToJson(stack));
            }
            ingredients.add(variants.size() == 1 ? variants.get(0) : variants);
        }
        if (ingredients.size() >= 2) {
            root.add("input", ingredients.get(0));
            root.add("reagent", ingredients.get(1));
        } else if (ingredients.size() == 1) {
            root.add("input", ingredients.get(0));
        }

        root.add("ingredients", ingredients);
        return root;
    }

    private static JsonObject stackToJson(final ItemStack stack) {
        return BrewingRecipeManager.stackToJson(stack);
    }

    /**
     * One default stack per item the ingredient accepts.
     */
    private static List<ItemStack> ingredientStacks(final Ingredient ingredient) {
        return CompatUtil.ingredientItems(ingredient).stream().map(ItemStack::new).toList();
    }

    /**
     * Makes one JEI brewing recipe per input variant. The uid path is "brewing/<output item
     * path>_<index>", with index counted across all recipes, so two variants for a potion output
     * give brewing/potion_0 and brewing/potion_1. Recipes with an empty reagent are skipped. An
     * exception is logged and skips the rest of that recipe, while variants already added stay in
     * the list.
     */
    private static List<IJeiBrewingRecipe> getCustomBrewingRecipes(final IVanillaRecipeFactory factory) {
        List<IJeiBrewingRecipe> recipes = new java.util.ArrayList<>();
        int index = 0;
        for (BrewingRecipe brewing : BrewingRecipeManager.getBrewingRecipes()) {
            try {
                List<ItemStack> ingredients = ingredientStacks(brewing.getReagent());
                if (ingredients.isEmpty()) continue;
                ItemStack output = brewing.getOutput();
                String outputId = BuiltInRegistries.ITEM.getKey(output.getItem()).getPath();
                for (ItemStack inputPotion : getBrewingInputs(brewing.getInputMatcher())) {
                    Identifier uid = Identifier.fromNamespaceAndPath(
                            "reliable_recipes",
                            "brewing/" + outputId + "_" + index++
                    );
                    recipes.add(factory.createBrewingRecipe(
                            ingredients,
                            inputPotion,
                            output.copy(),
                            uid
                    ));
                }
            } catch (Exception e) {
                Constants.LOG.warn("Failed to add JEI brewing recipe for {}", brewing.getOutput(), e);
            }
        }
        return recipes;
    }

    /**
     * With no ingredient the three vanilla potion bottle items are used, and with no potion
     * contents plain stacks are returned. Otherwise it builds every item and potion pair, dropping
     * potion ids missing from the registry, so 3 items by 2 potions give up to 6 stacks.
     */
    private static List<ItemStack> getBrewingInputs(final BrewingRecipe.BrewingInputMatcher matcher) {
        List<Item> items = matcher.ingredient()
                .map(CompatUtil::ingredientItems)
                .orElseGet(() -> List.of(Items.POTION, Items.SPLASH_POTION, Items.LINGERING_POTION));
        List<Identifier> potions = matcher.potionContents().orElse(List.of());
        List<ItemStack> inputs = new java.util.ArrayList<>();
        for (Item item : items) {
            if (potions.isEmpty()) {
                inputs.add(new ItemStack(item));
                continue;
            }
            for (Identifier potion : potions) {
                withPotion(item, potion).ifPresent(inputs::add);
            }
        }
        return inputs;
    }

    /**
     * Empty when the potion registry has no entry for potionId.
     */
    private static Optional<ItemStack> withPotion(final Item item, final Identifier potionId) {
        return BuiltInRegistries.POTION.get(ResourceKey.create(Registries.POTION, potionId))
                .map(potion -> PotionContents.createItemStack(item, potion));
    }

    @Override
    public Identifier getPluginUid() {
        return UID;
    }

    @Override
    public void registerRecipes(final IRecipeRegistration registration) {
        IVanillaRecipeFactory factory = registration.getVanillaRecipeFactory();
        registration.addRecipes(RecipeTypes.BREWING, getCustomBrewingRecipes(factory));
    }

    @Override
    public void onRuntimeAvailable(final IJeiRuntime jeiRuntime) {
        // Undo actions from an earlier runtime are dropped without running before any new hides
        // are recorded.
        runtime = jeiRuntime;
        allItems = List.copyOf(jeiRuntime.getIngredientManager().getAllIngredients(VanillaTypes.ITEM_STACK));
        RULE_HIDDEN.clear();
        DELETED.clear();
        // The deferred pass runs only if this runtime is still current, so a pass queued before
        // the runtime was replaced or removed does nothing.
        runLater(() -> {
            if (runtime == jeiRuntime) hideRemovedRecipes(jeiRuntime);
        });
    }

    @Override
    public void onRuntimeUnavailable() {
        // Clears the cached state so the public entry points treat JEI as absent.
        runtime = null;
        allItems = List.of();
        RULE_HIDDEN.clear();
        DELETED.clear();
    }

    // JEI-agnostic view of a recipe's inputs, outputs and catalysts.
    private record RecipeView(
            Identifier typeId,
            Identifier id,
            List<List<ItemStack>> inputs,
            List<List<ItemStack>> outputs,
            List<List<ItemStack>> catalysts
    ) {
        /**
         * Maps the INPUT, OUTPUT and CRAFTING_STATION slot roles to inputs, outputs and catalysts.
         */
        static RecipeView of(final Identifier typeId, final Identifier id, final IRecipeSlotsView slots) {
            return new RecipeView(
                    typeId,
                    id,
                    slotStacks(slots, RecipeIngredientRole.INPUT),
                    slotStacks(slots, RecipeIngredientRole.OUTPUT),
                    slotStacks(slots, RecipeIngredientRole.CRAFTING_STATION)
            );
        }

        /**
         * One list per slot with empty stacks filtered out, so a slot can end up as an empty list,
         * which the predicates skip.
         */
        private static List<List<ItemStack>> slotStacks(final IRecipeSlotsView slots, final RecipeIngredientRole role) {
            List<List<ItemStack>> result = new java.util.ArrayList<>();
            for (IRecipeSlotView slot : slots.getSlotViews(role)) {
                result.add(slot.getItemStacks().filter(stack -> !stack.isEmpty()).toList());
            }
            return result;
        }

        /**
         * True for ids in this mod's namespace, such as the generated brewing uids; false when the
         * id is null.
         */
        boolean isOwn() {
            return id != null && id.getNamespace().equals("reliable_recipes");
        }

        String typePath() {
            return typeId.getPath();
        }
    }
}
