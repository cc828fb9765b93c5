/*
 * Runs the JEI plugin against a small runtime with a fixed main config and a per-test rules file,
 * then checks which recipes are registered or hidden. config writes both files before
 * ModConfig.load, and hidden gathers the ids of every hidden recipe across all categories, so each
 * assertion compares a whole set. The second test changes the rules and the client connection
 * between refreshes and follows how the hidden set changes with them.
 */
package com.cyleria.reliable_recipes;

import com.cyleria.reliable_recipes.compat.jei.ReliableRecipesJeiPlugin;
import com.cyleria.reliable_recipes.config.ModConfig;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.standin.JeiRuntime;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import static example.FabricJeiExample.*;
import static org.junit.jupiter.api.Assertions.*;

class FabricJeiPluginTest {
    /**
     * Hides dirt, blocks elytra repairs, adds diamond as an iron_sword repair material and defines
     * one brewing recipe whose potion list includes an id no registry holds.
     */
    static final String CONFIG = "{\"hiddenItems\":[\"minecraft:dirt\"],\"repairBlockedItems\":[\"minecraft:elytra\"],"
            + "\"repairMaterials\":{\"minecraft:iron_sword\":[\"minecraft:diamond\"]},\"brewing\":[{\"input\":{\"items\":[\"minecraft:potion\"],"
            + "\"potions\":[\"minecraft:awkward\",\"minecraft:missing\"]},\"reagent\":\"minecraft:sugar\",\"output\":\"minecraft:diamond\"}]}";

    static void config(String rules) throws Exception {
        Files.createDirectories(Path.of("config"));
        Files.writeString(Path.of("config/reliable_recipes.json"), CONFIG);
        Files.writeString(Path.of("config/reliable_recipes_rules.json"), rules);
        ModConfig.load();
    }

    static Set<String> hidden(JeiRuntime runtime) {
        // The TreeSet sorts the ids, so the result does not depend on category or recipe order.
        Set<String> ids = new TreeSet<>();
        runtime.createRecipeCategoryLookup().get().map(c -> (JeiRuntime.Category<Object>) c)
                .forEach(c -> c.recipes().stream().filter(runtime::isHidden).forEach(r -> ids.add(c.getRegistryName(r).toString())));
        return ids;
    }

    @Test
    void pluginFromFabricModJsonRegistersBrewingAndRepairRecipes() throws Exception {
        config("[]");
        JeiRuntime runtime = runJei(plugin());
        JeiRuntime.Category<Object> brewing = (JeiRuntime.Category<Object>) (Object) runtime.category(RecipeTypes.BREWING);
        assertEquals(List.of("reliable_recipes:brewing/diamond_0"), brewing.recipes().stream().map(r -> brewing.getRegistryName(r).toString()).toList());
        class_1799 input = brewing.slots().apply(brewing.recipes().get(0)).get(0).stacks().get(0);
        assertSame(AWKWARD, input.potion);
        var repair = runtime.category(RecipeTypes.ANVIL).recipes().get(2);
        assertEquals(250, repair.getLeftInputs().get(0).method_7919());
        assertSame(DIAMOND, repair.getRightInputs().get(0).method_7909());
        assertEquals(188, repair.getOutputs().get(0).method_7919());
    }

    @Test
    void hidesRefreshesAndKeepsWhatTheServerHas() throws Exception {
        config("[{\"action\":\"remove\",\"id\":\"minecraft:stick\"},{\"action\":\"remove\",\"id\":\"minecraft:iron_sword\"}]");
        // The connection reports iron_sword as a recipe the server has, and the first assertion
        // shows only stick hidden among the two removed ids.
        class_310.method_1551().connection = new class_634(new class_1863(Set.of(new class_2960("minecraft:iron_sword"))));
        ReliableRecipesJeiPlugin plugin = new ReliableRecipesJeiPlugin();
        JeiRuntime runtime = runJei(plugin);
        // Besides stick, the set holds coarse_dirt and both vanilla anvil repairs, which no rule
        // names, so they come from the main config.
        assertEquals(Set.of("minecraft:stick", "minecraft:coarse_dirt", "minecraft:anvil/iron_sword", "minecraft:anvil/elytra"), hidden(runtime));

        config("[{\"action\":\"remove\",\"output\":\"minecraft:iron_sword\"}]");
        // With the connection cleared, the output rule hides both the crafting iron_sword and the
        // mod's anvil_repair/iron_sword, while stick, no longer named by a rule, is shown again.
        class_310.method_1551().connection = null;
        ReliableRecipesJeiPlugin.refresh();
        assertEquals(Set.of("minecraft:iron_sword", "minecraft:coarse_dirt", "minecraft:anvil/iron_sword", "minecraft:anvil/elytra",
                "reliable_recipes:anvil_repair/iron_sword"), hidden(runtime));

        class_2960 stick = new class_2960("minecraft:stick");
        // hideDeletedRecipe hides the stick recipe and returns a stack of STICK;
        // restoreDeletedRecipe undoes that, and an unknown id gives a stack for which method_7960
        // holds.
        assertSame(STICK, ReliableRecipesJeiPlugin.hideDeletedRecipe(stick).method_7909());
        assertTrue(hidden(runtime).contains("minecraft:stick"));
        ReliableRecipesJeiPlugin.restoreDeletedRecipe(stick);
        assertFalse(hidden(runtime).contains("minecraft:stick"));
        assertTrue(ReliableRecipesJeiPlugin.hideDeletedRecipe(new class_2960("mod:unknown")).method_7960());

        // After onRuntimeUnavailable the old runtime is no longer touched: deleting returns a
        // method_7960 stack and even a wildcard remove rule leaves stick shown.
        plugin.onRuntimeUnavailable();
        assertTrue(ReliableRecipesJeiPlugin.hideDeletedRecipe(stick).method_7960());
        config("[{\"action\":\"remove\",\"id\":\"*\"}]");
        ReliableRecipesJeiPlugin.refresh();
        assertFalse(hidden(runtime).contains("minecraft:stick"));
    }
}
