/*
 * Takes out of a recipe manager every recipe that a REMOVE rule matches, and remembers both the
 * recipes and that manager so reset can put them back. The state is static and shared, so the
 * order of calls matters: reset must run before apply, because apply adds to REMOVED without
 * clearing it. reload keeps that order and then sends every player the full recipe list again.
 * Recipes are turned into JSON only when a rule needs it.
 */
package com.cyleria.reliable_recipes.recipe;

import com.cyleria.reliable_recipes.Constants;
import com.cyleria.reliable_recipes.config.RecipeConfigIO;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.protocol.game.ClientboundUpdateRecipesPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;

/**
 * Removes the recipes that REMOVE rules match from the server's recipe manager, and puts them
 * back on reset.
 */
public class RecipeModifier {
    /**
     * The recipes taken out by the latest apply; only reset clears them.
     */
    private static final List<Recipe<?>> REMOVED = new ArrayList<>();
    /**
     * The manager from the latest apply; reset puts recipes back into this one.
     */
    private static RecipeManager manager;

    /** Puts back what the last {@link #apply} removed. */
    public static void reset() {
        // Before any apply, or when nothing was removed, the manager is left alone, but the list
        // is still cleared.
        if (manager != null && !REMOVED.isEmpty()) {
            // Rebuilds the manager from its current recipes plus the removed ones, since it is
            // replaced as a whole rather than added to.
            List<Recipe<?>> recipes = new ArrayList<>(manager.m_44051_());
            recipes.addAll(REMOVED);
            manager.m_44024_(recipes);
        }
        REMOVED.clear();
    }

    public static void apply(RecipeManager recipeManager) {
        manager = recipeManager;
        // Rules with any other action are ignored here.
        List<RecipeRule> rules = RecipeConfigIO.loadRules().stream()
                .filter(rule -> rule.getAction() == RecipeRule.Action.REMOVE)
                .toList();
        List<Recipe<?>> kept = new ArrayList<>();
        for (Recipe<?> recipe : recipeManager.m_44051_()) {
            if (matches(recipe, rules)) REMOVED.add(recipe);
            else kept.add(recipe);
        }
        // If nothing matched, the manager isn't replaced at all.
        if (REMOVED.isEmpty()) return;
        recipeManager.m_44024_(kept);
        Constants.LOG.info("Removed {} recipes", REMOVED.size());
    }

    /** Reset, apply and send every player the recipes again. */
    public static void reload(MinecraftServer server) {
        reset();
        apply(server.m_129894_());
        // Each player's connection gets the manager's whole recipe list after apply, so clients
        // lose the removed recipes and regain the restored ones.
        server.m_6846_().m_11314_().forEach(player -> player.f_8906_.m_9829_(new ClientboundUpdateRecipesPacket(server.m_129894_().m_44051_())));
    }

    private static boolean matches(Recipe<?> recipe, List<RecipeRule> rules) {
        JsonObject json = null;
        for (RecipeRule rule : rules) {
            // The JSON is built at most once per recipe, at the first rule that needs it; rules
            // before that get an empty object. With rules [id, output], only the second rule
            // builds it.
            if (json == null && rule.needsRecipeJson()) json = toJson(recipe);
            // The first matching rule decides, and later rules aren't tried.
            if (rule.testJson(recipe.m_6423_(), json != null ? json : new JsonObject())) return true;
        }
        return false;
    }

    private static JsonObject toJson(Recipe<?> recipe) {
        JsonObject json = new JsonObject();
        json.addProperty("type", recipe.m_6671_().toString());
        // The result goes under both "result" and "output" so rules can use either name; an empty
        // result adds neither key.
        ItemStack result = recipe.m_8043_(RegistryAccess.f_243945_);
        if (!result.m_41619_()) {
            JsonObject stack = BrewingRecipeManager.stackToJson(result);
            json.add("result", stack);
            json.add("output", stack);
        }
        JsonArray ingredients = new JsonArray();
        // "ingredients" becomes an array of arrays: an ingredient with two options gives
        // [[{item,count},{item,count}]].
        for (Ingredient ingredient : recipe.m_7527_()) {
            JsonArray options = new JsonArray();
            for (ItemStack stack : ingredient.m_43908_()) options.add(BrewingRecipeManager.stackToJson(stack));
            ingredients.add(options);
        }
        json.add("ingredients", ingredients);
        return json;
    }
}
