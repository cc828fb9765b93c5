/*
 * Adds the mod's own brewing and anvil-repair recipes to JEI at registration. Once the runtime
 * exists, it hides JEI recipes matched by config REMOVE rules or built around items the API
 * reports as hidden or repair-blocked. Each batch of hidden recipes is kept as an undo action:
 * rule-based ones go in RULE_HIDDEN, which refresh replays and empties before applying rules
 * again, and id-based ones go in DELETED, undone one id at a time. Hiding, refresh and
 * hideDeletedRecipe depend on the static runtime and item snapshot set in onRuntimeAvailable and
 * cleared in onRuntimeUnavailable.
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

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * JEI finds and instantiates this class through the annotation; all state lives in static fields,
 * so the static entry points work without a reference to the instance.
 */
@JeiPlugin
public class ReliableRecipesJeiPlugin implements IModPlugin {
    /**
     * Returned by getPluginUid; its namespace is the same string that isOwn checks and that the
     * generated recipe ids use.
     */
    private static final ResourceLocation UID = IdCompat.fromNamespaceAndPath("reliable_recipes", "jei_plugin");
    /**
     * Handed to testJson before any rule has needed real recipe JSON, so rules never receive null;
     * this class never adds properties to it.
     */
    private static final JsonObject EMPTY_RECIPE_JSON = new JsonObject();
    // Undo actions for recipes hidden by config rules
    private static final List<Runnable> RULE_HIDDEN = new ArrayList<>();
    // Undo actions for recipes hidden by id, keyed by recipe id
    private static final Map<ResourceLocation, Runnable> DELETED = new HashMap<>();

    /**
     * Stays null outside the window between onRuntimeAvailable and onRuntimeUnavailable; methods
     * copy it into a local first, and the deferred hiding task compares against it to skip a
     * runtime that has since been replaced.
     */
    private static IJeiRuntime runtime;
    /**
     * Item snapshot scanned by getHiddenItemFocuses; while it is empty, no recipe is looked up by
     * hidden item and only rule and repair checks can hide anything.
     */
    private static List<ItemStack> allItems = List.of();

    /**
     * Hands the task to the client's task queue instead of running it inline;
     * onRuntimeAvailable relies on this so hiding runs after that callback has returned.
     */
    private static void runLater(Runnable task) {
        Minecraft.m_91087_().m_6937_(task);
    }

    /**
     * Undoes every rule-based hide and then evaluates the current rules again, so a rule that was
     * taken out of the config stops hiding its recipes; id-based deletions in DELETED are left as
     * they are.
     */
    public static void refresh() {
        IJeiRuntime jeiRuntime = runtime;
        if (jeiRuntime == null) return;
        RULE_HIDDEN.forEach(Runnable::run);
        // Cleared only after the undo actions have run, so the hides made by hideRemovedRecipes
        // start a fresh list.
        RULE_HIDDEN.clear();
        hideRemovedRecipes(jeiRuntime);
    }

    /**
     * Hides every recipe with this id in every category and records one combined undo under the
     * id. Returns the empty stack when there is no runtime or nothing matched.
     */
    public static ItemStack hideDeletedRecipe(ResourceLocation recipeId) {
        IJeiRuntime jeiRuntime = runtime;
        // With no runtime nothing is hidden and nothing is recorded in DELETED.
        if (jeiRuntime == null) return ItemStack.f_41583_;

        IRecipeManager recipeManager = jeiRuntime.getRecipeManager();
        IFocusGroup focuses = jeiRuntime.getJeiHelpers().getFocusFactory().getEmptyFocusGroup();
        List<Runnable> undo = new ArrayList<>();
        ItemStack icon = ItemStack.f_41583_;

        // Categories are visited in lookup order, and the icon keeps the first non-empty output
        // found, so a later category never overrides an earlier one.
        for (IRecipeCategory<?> category : recipeManager.createRecipeCategoryLookup().get().toList()) {
            ItemStack output = hideById(recipeManager, category, recipeId, focuses, undo);
            if (icon.m_41619_()) icon = output;
        }

        // Nothing is stored when no recipe matched, so restoreDeletedRecipe on such an id finds no
        // entry.
        if (!undo.isEmpty()) {
            // One combined action unhides the batches of every category; an earlier action stored
            // under the same id is replaced and run here, so the map holds at most one action per
            // id.
            Runnable previous = DELETED.put(recipeId, () -> undo.forEach(Runnable::run));
            if (previous != null) previous.run();
        }
        return icon;
    }

    public static void restoreDeletedRecipe(ResourceLocation recipeId) {
        // The entry is removed before it runs, so an undo runs at most once; with no runtime the
        // entry is still dropped without unhiding anything.
        Runnable undo = DELETED.remove(recipeId);
        if (undo != null && runtime != null) undo.run();
    }

    /**
     * Compares every recipe in the category to the id, and a recipe whose id lookup throws is just
     * skipped. The matches are hidden in one call, and an unhide of that same list is appended to
     * the caller's undo list.
     */
    private static <T> ItemStack hideById(IRecipeManager recipeManager, IRecipeCategory<T> category, ResourceLocation recipeId, IFocusGroup focuses, List<Runnable> undo) {
        List<T> matches = new ArrayList<>();
        recipeManager.createRecipeLookup(category.getRecipeType()).get().forEach(recipe -> {
            try {
                if (recipeId.equals(getRecipeId(category, recipe))) matches.add(recipe);
            } catch (Exception ignored) {
            }
        });
        if (matches.isEmpty()) return ItemStack.f_41583_;

        recipeManager.hideRecipes(category.getRecipeType(), matches);
        undo.add(() -> recipeManager.unhideRecipes(category.getRecipeType(), matches));

        // First non-empty output of the first hidden recipe serves as the icon
        return recipeManager.createRecipeLayoutDrawable(category, matches.get(0), focuses)
                .flatMap(layout -> layout.getRecipeSlotsView().getSlotViews(RecipeIngredientRole.OUTPUT).stream()
                        .flatMap(IRecipeSlotView::getItemStacks)
                        .filter(stack -> !stack.m_41619_())
                        .findFirst())
                .orElse(ItemStack.f_41583_);
    }

    /**
     * Single place where both id-based deletion and rule matching read a recipe's id from its
     * category.
     */
    static <T> ResourceLocation getRecipeId(IRecipeCategory<T> category, T recipe) {
        return category.getRegistryName(recipe);
    }

    /**
     * Only REMOVE rules are kept. If any rule needs recipe JSON, needsContents forces a full view
     * of every recipe in every category. A category that throws is logged and the remaining
     * categories are still processed.
     */
    private static void hideRemovedRecipes(IJeiRuntime jeiRuntime) {
        List<RecipeRule> rules = RecipeConfigIO.loadRules().stream()
                .filter(rule -> rule.getAction() == RecipeRule.Action.REMOVE)
                .toList();
        boolean needsContents = rules.stream().anyMatch(RecipeRule::needsRecipeJson);

        IRecipeManager recipeManager = jeiRuntime.getRecipeManager();
        IFocusFactory focusFactory = jeiRuntime.getJeiHelpers().getFocusFactory();
        List<IFocus<?>> hiddenFocuses = getHiddenItemFocuses(focusFactory);
        IFocusGroup noFocus = focusFactory.getEmptyFocusGroup();

        for (IRecipeCategory<?> category : recipeManager.createRecipeCategoryLookup().get().toList()) {
            try {
                hideInCategory(recipeManager, category, noFocus, rules, needsContents, hiddenFocuses);
            } catch (Exception ex) {
                Constants.LOG.warn("Failed to filter JEI recipe category {}", category.getRecipeType().getUid(), ex);
            }
        }
    }

    /**
     * Yields two focuses (input and output) per hidden item in the snapshot, so three hidden items
     * give six focuses; the list is empty when the API reports no item hiding at all.
     */
    private static List<IFocus<?>> getHiddenItemFocuses(IFocusFactory focusFactory) {
        if (!ReliableRecipesAPI.hasItemHidingCapabilities()) return List.of();
        List<IFocus<?>> focuses = new ArrayList<>();
        for (ItemStack stack : allItems) {
            if (!ReliableRecipesAPI.isItemHidden(stack)) continue;
            focuses.add(focusFactory.createFocus(RecipeIngredientRole.INPUT, VanillaTypes.ITEM_STACK, stack));
            focuses.add(focusFactory.createFocus(RecipeIngredientRole.OUTPUT, VanillaTypes.ITEM_STACK, stack));
        }
        return focuses;
    }

    /**
     * Looks up recipes that use a hidden item through JEI focuses instead of building a layout for
     * every recipe. Recipes outside that set are tested against rules by id only, and repair-type
     * categories or JSON-needing rules force a full inspection.
     */
    private static <T> void hideInCategory(IRecipeManager recipeManager, IRecipeCategory<T> category, IFocusGroup noFocus, List<RecipeRule> rules, boolean needsContents, List<IFocus<?>> hiddenFocuses) {
        RecipeType<T> recipeType = category.getRecipeType();
        ResourceLocation typeId = recipeType.getUid();
        // Repair checks read slot contents whatever the rules say, so anvil, grindstone and repair
        // categories always get full views.
        boolean inspectAll = needsContents || isRepairCategory(typeId.m_135815_());

        Set<T> withHiddenItems = new LinkedHashSet<>();
        // The focus lookup is skipped when every recipe gets a full view anyway, or when there are
        // no hidden-item focuses.
        if (!inspectAll && !hiddenFocuses.isEmpty()) {
            recipeManager.createRecipeLookup(recipeType).limitFocus(hiddenFocuses).get().forEach(withHiddenItems::add);
        }
        // With no rules and no recipe using a hidden item, nothing in this category can be hidden,
        // so the full lookup is skipped.
        if (!inspectAll && rules.isEmpty() && withHiddenItems.isEmpty()) return;

        List<T> toHide = new ArrayList<>();
        // A recipe whose id or view throws is skipped and stays visible; the rest of the category
        // is still checked.
        for (T recipe : recipeManager.createRecipeLookup(recipeType).get().toList()) {
            try {
                ResourceLocation id = getRecipeId(category, recipe);
                if (!inspectAll && !withHiddenItems.contains(recipe)) {
                    // Only id-based rules apply to recipes without hidden items
                    if (matchesUserRemovalRule(new RecipeView(typeId, id, List.of(), List.of(), List.of()), rules)) {
                        toHide.add(recipe);
                    }
                    continue;
                }
                Optional<RecipeView> view = viewOf(recipeManager, category, recipe, id, noFocus);
                // With no layout available, viewOf is empty and the recipe is kept.
                if (view.isPresent() && shouldRemoveRecipe(view.get(), rules)) toHide.add(recipe);
            } catch (Exception ignored) {
            }
        }
        if (toHide.isEmpty()) return;
        // One hide call per category, and its undo captures the same list, so refresh unhides
        // exactly what was hidden here.
        recipeManager.hideRecipes(recipeType, toHide);
        RULE_HIDDEN.add(() -> recipeManager.unhideRecipes(recipeType, toHide));
    }

    /**
     * Anvil recipes are read straight from the recipe as two input slots (left, right), one output
     * slot and no catalysts; any other recipe is read from a layout drawn with no focus.
     */
    private static <T> Optional<RecipeView> viewOf(IRecipeManager recipeManager, IRecipeCategory<T> category, T recipe, ResourceLocation id, IFocusGroup noFocus) {
        ResourceLocation typeId = category.getRecipeType().getUid();
        if (recipe instanceof IJeiAnvilRecipe anvil) {
            return Optional.of(new RecipeView(typeId, id, List.of(anvil.getLeftInputs(), anvil.getRightInputs()), List.of(anvil.getOutputs()), List.of()));
        }
        return recipeManager.createRecipeLayoutDrawable(category, recipe, noFocus).map(layout -> RecipeView.of(typeId, id, layout.getRecipeSlotsView()));
    }

    /**
     * Plain substring test on the type path, so any type path containing one of these words
     * counts, whatever its namespace.
     */
    private static boolean isRepairCategory(String path) {
        return path.contains("anvil") || path.contains("grindstone") || path.contains("grinding") || path.contains("repair");
    }

    /**
     * Checks run in order: user rules, replaced anvil repairs, blocked repairs, hidden outputs,
     * then hidden input or catalyst slots. A recipe with no output stacks can only be removed by
     * the first three.
     */
    private static boolean shouldRemoveRecipe(RecipeView recipe, List<RecipeRule> rules) {
        if (matchesUserRemovalRule(recipe, rules)) return true;

        if (isReplacedAnvilRepair(recipe)) return true;

        boolean isRepairRecipe = isRepairRecipe(recipe);
        if (isRepairRecipe && isBlockedRepair(recipe)) return true;

        List<ItemStack> outputs = flatten(recipe.outputs());
        if (outputs.isEmpty()) return false;

        if (hasHiddenOutput(outputs, flatten(recipe.inputs()), flatten(recipe.catalysts()), isRepairRecipe))
            return true;
        return hasHiddenInput(recipe.inputs(), isRepairRecipe) || hasHiddenInput(recipe.catalysts(), isRepairRecipe);
    }

    /**
     * A null id is replaced by the default-namespace id jei_recipe, so a rule always gets an id.
     */
    private static boolean matchesUserRemovalRule(RecipeView recipe, List<RecipeRule> rules) {
        if (rules.isEmpty()) return false;

        ResourceLocation recipeId = recipe.id() != null ? recipe.id() : IdCompat.withDefaultNamespace("jei_recipe");
        JsonObject recipeJson = null;

        for (RecipeRule rule : rules) {
            if (rule.getAction() != RecipeRule.Action.REMOVE) continue;
            // JSON is built at most once, at the first rule that needs it; rules before that get
            // EMPTY_RECIPE_JSON, and every rule after it gets the built JSON.
            if (recipeJson == null && rule.needsRecipeJson()) recipeJson = createRecipeJson(recipe);
            if (rule.testJson(recipeId, recipeJson != null ? recipeJson : EMPTY_RECIPE_JSON)) return true;
        }

        return false;
    }

    /**
     * Builds a JSON object from the view. Outputs are flattened across slots: one output fills
     * result and output, several fill results and output as arrays, and none adds neither. Each
     * non-empty input slot becomes one entry in ingredients, an object for a single stack or an
     * array otherwise. For example, slots [A] and [B, C] give input A, reagent [B, C] and
     * ingredients [A, [B, C]].
     */
    private static JsonObject createRecipeJson(RecipeView recipe) {
        JsonObject json = new JsonObject();
        json.addProperty("type", recipe.typeId().toString());

        JsonArray outputArr = new JsonArray();
        for (ItemStack out : flatten(recipe.outputs())) outputArr.add(stackToJson(out));
        if (outputArr.size() == 1) {
            json.add("result", outputArr.get(0));
            json.add("output", outputArr.get(0));
        } else if (outputArr.size() > 1) {
            json.add("results", outputArr);
            json.add("output", outputArr);
        }

        JsonArray inputsArr = new JsonArray();
        for (List<ItemStack> slot : recipe.inputs()) {
            if (slot.isEmpty()) continue;
            JsonArray ingArr = new JsonArray();
            for (ItemStack stack : slot) ingArr.add(stackToJson(stack));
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

    private static JsonObject stackToJson(ItemStack stack) {
        // Uses the same stack encoding as BrewingRecipeManager, so rules see the mod's brewing
        // JSON format for stacks here too.
        return BrewingRecipeManager.stackToJson(stack);
    }

    // Foreign anvil recipes that repair with a material other than the configured custom one
    private static boolean isReplacedAnvilRepair(RecipeView recipe) {
        // The mod's own recipes are exempt, so the repairs that getCustomAnvilRepairRecipes
        // generates are never hidden here.
        if (recipe.isOwn() || !recipe.typePath().contains("anvil")) return false;

        List<List<ItemStack>> inputs = recipe.inputs();
        // A first slot of base items and a second slot of additions are both needed for the
        // comparison below.
        if (inputs.size() < 2) return false;

        for (ItemStack baseStack : inputs.get(0)) {
            Ingredient customMaterial = ReliableRecipesAPI.getCustomRepairMaterial(baseStack.m_41720_());
            // For a base item with a non-empty custom material, an addition counts as replaced
            // unless it is an enchanted book, the same item as the base, or matched by that material.
            if (customMaterial != null && !customMaterial.m_43947_()) {
                for (ItemStack additionStack : inputs.get(1)) {
                    if (additionStack.m_41720_() != Items.f_42690_
                            && !ItemStackCompat.isSameItem(baseStack, additionStack)
                            && !customMaterial.test(additionStack)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Decides whether repair-blocking rules apply to the view; for anvils the book check comes
     * first, so book enchanting is never treated as repair.
     */
    private static boolean isRepairRecipe(RecipeView recipe) {
        String path = recipe.typePath();
        // An anvil recipe with an enchanted book in the second slot is not a repair.
        if (path.contains("anvil") && isBookEnchanting(recipe)) return false;
        // A grindstone view counts as repair only with two or more non-empty input slots; a single
        // item in the grindstone is not a repair.
        if (path.contains("grindstone") || path.contains("grinding")) {
            return recipe.inputs().stream().filter(slot -> !slot.isEmpty()).count() >= 2;
        }
        return path.contains("anvil") || path.contains("repair");
    }

    private static boolean isBookEnchanting(RecipeView recipe) {
        List<List<ItemStack>> inputs = recipe.inputs();
        // Only the second input slot is checked, and one enchanted book among its stacks is
        // enough.
        return inputs.size() > 1 && inputs.get(1).stream().anyMatch(stack -> stack.m_41720_() == Items.f_42690_);
    }

    /**
     * For an anvil only the first slot, the item being repaired, is checked, so a blocked material
     * in the second slot does not count; for other types every slot is checked, with repair
     * blocking enabled.
     */
    private static boolean isBlockedRepair(RecipeView recipe) {
        List<List<ItemStack>> inputs = recipe.inputs();
        if (inputs.isEmpty()) return false;
        boolean isAnvil = recipe.typePath().contains("anvil");
        return hasHiddenInput(isAnvil ? List.of(inputs.get(0)) : inputs, true);
    }

    /**
     * An output that is the same item as any input or catalyst is treated as a returned tool and
     * ignored. The result is true only when at least one other output exists and all such outputs
     * are hidden or, for repairs, repair-blocked. Example: output X hidden and not among the
     * inputs gives true; if X is also an input, there is no real output and the result is false.
     */
    private static boolean hasHiddenOutput(List<ItemStack> outputs, List<ItemStack> allInputStacks, List<ItemStack> allCatalystStacks, boolean isRepairRecipe) {
        boolean hasAnyRealOutput = false, hasValidOutput = false;
        for (ItemStack outputStack : outputs) {
            boolean isReturnedTool = isSameItemInList(outputStack, allInputStacks) || isSameItemInList(outputStack, allCatalystStacks);
            if (!isReturnedTool) {
                hasAnyRealOutput = true;
                if (!ReliableRecipesAPI.isItemHidden(outputStack) && (!isRepairRecipe || !ReliableRecipesAPI.isRepairBlocked(outputStack))) {
                    hasValidOutput = true;
                }
            }
        }
        return hasAnyRealOutput && !hasValidOutput;
    }

    /**
     * A slot counts only when every stack in it is hidden, or in a repair every stack is
     * repair-blocked; one such slot is enough. Slot [A, B] with only A hidden does not count, and
     * empty slots are skipped.
     */
    private static boolean hasHiddenInput(List<List<ItemStack>> slots, boolean isRepairRecipe) {
        for (List<ItemStack> stacks : slots) {
            if (stacks.isEmpty()) continue;
            boolean allHidden = true, allRepairBlocked = true;
            for (ItemStack stack : stacks) {
                if (!ReliableRecipesAPI.isItemHidden(stack)) allHidden = false;
                if (!isRepairRecipe || !ReliableRecipesAPI.isRepairBlocked(stack)) allRepairBlocked = false;
            }
            if (allHidden || (isRepairRecipe && allRepairBlocked)) return true;
        }
        return false;
    }

    private static boolean isSameItemInList(ItemStack targetStack, List<ItemStack> stackList) {
        for (ItemStack stack : stackList) {
            if (ItemStackCompat.isSameItem(stack, targetStack)) return true;
        }
        return false;
    }

    /**
     * Concatenates the slots in order, so positions within the flat list follow slot order.
     */
    private static List<ItemStack> flatten(List<List<ItemStack>> slots) {
        List<ItemStack> stacks = new ArrayList<>();
        slots.forEach(stacks::addAll);
        return stacks;
    }

    /**
     * Wraps the array the ingredient returns in an immutable list; generated recipes take their
     * reagent and repair-material stacks from here.
     */
    private static List<ItemStack> ingredientStacks(Ingredient ingredient) {
        return List.of(ingredient.m_43908_());
    }

    /**
     * Creates one JEI brewing recipe per input stack of each custom recipe. The counter is shared
     * by all recipes, so ids stay distinct: a first recipe with output path x and two inputs gets
     * brewing/x_0 and brewing/x_1, and the next recipe continues at 2.
     */
    private static List<IJeiBrewingRecipe> getCustomBrewingRecipes(IVanillaRecipeFactory factory) {
        List<IJeiBrewingRecipe> recipes = new ArrayList<>();
        int counter = 0;
        for (BrewingRecipe r : BrewingRecipeManager.getBrewingRecipes()) {
            try {
                List<ItemStack> reagents = ingredientStacks(r.getReagent());
                // A reagent with no stacks yields no recipe; a recipe that throws is logged and
                // skipped.
                if (reagents.isEmpty()) continue;

                ItemStack output = r.getOutput();
                String outputPath = BuiltInRegistries.ITEM.m_7981_(output.m_41720_()).m_135815_();
                for (ItemStack input : getBrewingInputs(r.getInputMatcher())) {
                    ResourceLocation id = IdCompat.fromNamespaceAndPath("reliable_recipes", "brewing/" + outputPath + "_" + counter++);
                    recipes.add(factory.createBrewingRecipe(reagents, input, output.m_41777_(), id));
                }
            } catch (Exception ex) {
                Constants.LOG.warn("Failed to add JEI brewing recipe for {}", r.getOutput(), ex);
            }
        }
        return recipes;
    }

    /**
     * Expands the matcher into stacks: one plain stack per item when it lists no potion contents,
     * otherwise one stack per item and potion id. Two items and three potion ids, one of them
     * unknown, give four stacks.
     */
    private static List<ItemStack> getBrewingInputs(BrewingRecipe.BrewingInputMatcher matcher) {
        List<Item> items = CompatUtil.ingredientItems(matcher.ingredient());
        List<ResourceLocation> potions = matcher.potionContents().orElse(List.of());

        List<ItemStack> inputs = new ArrayList<>();
        for (Item item : items) {
            if (potions.isEmpty()) {
                inputs.add(new ItemStack(item));
            } else {
                for (ResourceLocation potionId : potions) {
                    withPotion(item, potionId).ifPresent(inputs::add);
                }
            }
        }
        return inputs;
    }

    private static Optional<ItemStack> withPotion(Item item, ResourceLocation potionId) {
        // Empty when the potion registry has no entry for the id, so unknown ids are skipped
        // without an error.
        return BuiltInRegistries.POTION.m_6612_(potionId).map(potion -> PotionUtils.m_43549_(new ItemStack(item), potion));
    }

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    /**
     * Goes through every registered item and builds one anvil recipe for each damageable item with
     * a non-empty custom repair material, with an id path taken from the item's registry path.
     */
    private static List<IJeiAnvilRecipe> getCustomAnvilRepairRecipes(IVanillaRecipeFactory factory) {
        List<IJeiAnvilRecipe> recipes = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM) {
            Ingredient customMat = ReliableRecipesAPI.getCustomRepairMaterial(item);
            // Only items that have a non-empty custom material and can be damaged get a generated
            // repair.
            if (customMat == null || customMat.m_43947_()) continue;

            ItemStack damaged = new ItemStack(item);
            if (!damaged.m_41763_()) continue;

            damaged.m_41721_(damaged.m_41776_());
            ItemStack repaired = damaged.m_41777_();
            // Output damage is the max damage minus a quarter of it, using integer division: 100
            // gives 100 - 25 = 75, and 7 gives 7 - 1 = 6.
            repaired.m_41721_(damaged.m_41776_() - damaged.m_41776_() / 4);

            ResourceLocation id = IdCompat.fromNamespaceAndPath("reliable_recipes", "anvil_repair/" + BuiltInRegistries.ITEM.m_7981_(item).m_135815_());
            recipes.add(factory.createAnvilRecipe(damaged, ingredientStacks(customMat), List.of(repaired), id));
        }
        return recipes;
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        IVanillaRecipeFactory factory = registration.getVanillaRecipeFactory();
        registration.addRecipes(RecipeTypes.BREWING, getCustomBrewingRecipes(factory));
        registration.addRecipes(RecipeTypes.ANVIL, getCustomAnvilRepairRecipes(factory));
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
        // The runtime is stored and the item snapshot copied before hiding starts, because
        // hidden-item focuses are built from that snapshot.
        runtime = jeiRuntime;
        allItems = List.copyOf(jeiRuntime.getIngredientManager().getAllIngredients(VanillaTypes.ITEM_STACK));
        // Undo actions from an earlier runtime are dropped unrun, since they refer to a recipe
        // manager that is no longer in use.
        RULE_HIDDEN.clear();
        DELETED.clear();
        runLater(() -> {
            // Skips the work if another runtime replaced this one, or it was cleared, before the
            // queued task ran.
            if (runtime == jeiRuntime) hideRemovedRecipes(jeiRuntime);
        });
    }

    @Override
    public void onRuntimeUnavailable() {
        // Undo actions are discarded, not run, since the recipe manager they call is being
        // released.
        runtime = null;
        allItems = List.of();
        RULE_HIDDEN.clear();
        DELETED.clear();
    }

    /**
     * Slot contents grouped by role, one inner list per slot; views used for id-only rule checks
     * carry empty lists.
     */
    private record RecipeView(ResourceLocation typeId, ResourceLocation id, List<List<ItemStack>> inputs,
                              List<List<ItemStack>> outputs, List<List<ItemStack>> catalysts) {
        static RecipeView of(ResourceLocation typeId, ResourceLocation id, IRecipeSlotsView slots) {
            return new RecipeView(typeId, id, slotStacks(slots, RecipeIngredientRole.INPUT),
                    slotStacks(slots, RecipeIngredientRole.OUTPUT),
                    slotStacks(slots, RecipeIngredientRole.CATALYST));
        }

        private static List<List<ItemStack>> slotStacks(IRecipeSlotsView slots, RecipeIngredientRole role) {
            List<List<ItemStack>> result = new ArrayList<>();
            for (IRecipeSlotView slot : slots.getSlotViews(role)) {
                // Empty stacks are dropped, but the slot itself stays, so
                // slot positions are kept even when a slot ends up empty.
                result.add(slot.getItemStacks().filter(stack -> !stack.m_41619_()).toList());
            }
            return result;
        }

        boolean isOwn() {
            // True only for a non-null id whose m_135827_ part equals reliable_recipes, the value
            // used as namespace for the plugin's generated ids.
            return id != null && id.m_135827_().equals("reliable_recipes");
        }

        String typePath() {
            // Same part of the type id that hideInCategory passes to isRepairCategory, so the
            // substring checks here and there agree.
            return typeId.m_135815_();
        }
    }
}
