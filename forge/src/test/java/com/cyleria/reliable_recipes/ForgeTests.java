/*
 * Helpers shared by the Forge tests: config writes both files under config/ and reloads ModConfig,
 * rulesFile reads the rules file back, and category, in and out build JEI categories and slots
 * from R records. hidden lists the ids of hidden recipes across every category of a runtime,
 * sorted and without duplicates.
 */
package com.cyleria.reliable_recipes;

import com.cyleria.reliable_recipes.config.ModConfig;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.standin.JeiRuntime;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** Config files and small JEI categories for the Forge build's tests. */
final class ForgeTests {
    /**
     * A test recipe made of its id and its slots, which category uses as the JEI id and slot
     * functions.
     */
    record R(ResourceLocation id, List<JeiRuntime.Slot> slots) {
        R(String id, JeiRuntime.Slot... slots) {
            this(new ResourceLocation(id), List.of(slots));
        }
    }

    /**
     * Both files are written before ModConfig.load, so the loaded config matches what the test
     * just passed in.
     */
    static void config(String config, String rules) throws Exception {
        Files.createDirectories(Path.of("config"));
        Files.writeString(Path.of("config/reliable_recipes.json"), config);
        Files.writeString(Path.of("config/reliable_recipes_rules.json"), rules);
        ModConfig.load();
    }

    static String rulesFile() throws Exception {
        return Files.readString(Path.of("config/reliable_recipes_rules.json"));
    }

    /**
     * The recipes are copied into a new ArrayList, so the category's list can change without
     * touching the caller's array.
     */
    static JeiRuntime.Category<R> category(String type, R... recipes) {
        return new JeiRuntime.Category<>(new RecipeType<>(new ResourceLocation(type), R.class), R::id, R::slots, new ArrayList<>(List.of(recipes)));
    }

    static JeiRuntime.Slot in(Item... items) {
        return new JeiRuntime.Slot(RecipeIngredientRole.INPUT, Arrays.stream(items).map(ItemStack::new).toList());
    }

    static JeiRuntime.Slot out(Item... items) {
        return new JeiRuntime.Slot(RecipeIngredientRole.OUTPUT, Arrays.stream(items).map(ItemStack::new).toList());
    }

    static Set<String> hidden(JeiRuntime runtime) {
        Set<String> ids = new TreeSet<>();
        runtime.createRecipeCategoryLookup().get().forEach(category -> addHidden(runtime, category, ids));
        return ids;
    }

    /**
     * Reads each category's recipe list directly, so every category from the lookup must be a
     * JeiRuntime.Category.
     */
    private static <T> void addHidden(JeiRuntime runtime, IRecipeCategory<T> category, Set<String> ids) {
        ((JeiRuntime.Category<T>) category).recipes().stream().filter(runtime::isHidden).forEach(r -> ids.add(category.getRegistryName(r).toString()));
    }
}
