/*
 * Tests the JEI plugin, the Fabric brewing registration and LateRecipeFilterMap against an
 * in-process JEI runtime and the shared registries. A test first calls config(), which writes both
 * config files and reloads ModConfig. Then run() builds a runtime holding a custom machine
 * category and three anvil recipes, and drives the plugin through registration, runtime start and
 * the queued client tasks. hidden() gathers the ids of hidden recipes across every category so
 * that one set comparison checks the plugin's effect. Items are registered once in static fields,
 * because the registries and the plugin's static methods are shared by all tests.
 */
package com.cyleria.reliable_recipes;

import com.cyleria.reliable_recipes.compat.jei.ReliableRecipesJeiPlugin;
import com.cyleria.reliable_recipes.config.ModConfig;
import com.cyleria.reliable_recipes.recipe.BrewingRecipe;
import com.cyleria.reliable_recipes.recipe.BrewingRegistration;
import com.cyleria.reliable_recipes.recipe.LateRecipeFilterMap;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import dev.latvian.mods.kubejs.ScriptRecipes;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.standin.JeiRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.crafting.RecipeType;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import static org.junit.jupiter.api.Assertions.*;

class NeoForgePluginTest {
    /**
     * A minimal machine recipe: its id and the JEI slots it shows.
     */
    record R(Identifier id, List<JeiRuntime.Slot> slots) {
    }

    /**
     * Registers under the minecraft namespace, so config ids such as minecraft:dirt resolve to
     * these items.
     */
    static Item item(String path) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(path), new Item());
    }

    static final Item DIRT = item("dirt"), GRAVEL = item("gravel"), STICK = item("stick"), SUGAR = item("sugar"),
            DIAMOND = item("diamond"), IRON_SWORD = item("iron_sword"), IRON_INGOT = item("iron_ingot"), ELYTRA = item("elytra");
    static final Potion AWKWARD = Registry.register(BuiltInRegistries.POTION, Identifier.withDefaultNamespace("awkward"), new Potion());
    /**
     * Hides dirt, blocks elytra repair, limits iron sword repair to diamonds, and declares one
     * brewing recipe whose potions include minecraft:missing, an id with no registered potion.
     */
    static final String CONFIG = "{\"hiddenItems\":[\"minecraft:dirt\"],\"repairBlockedItems\":[\"minecraft:elytra\"],"
            + "\"repairMaterials\":{\"minecraft:iron_sword\":[\"minecraft:diamond\"]},\"brewing\":[{\"input\":{\"potions\":"
            + "[\"minecraft:awkward\",\"minecraft:missing\"]},\"reagent\":\"minecraft:sugar\",\"output\":\"minecraft:diamond\"}]}";
    final ReliableRecipesJeiPlugin plugin = new ReliableRecipesJeiPlugin();

    static void config(String config, String rules) throws Exception {
        Files.createDirectories(Path.of("config"));
        Files.writeString(Path.of("config/reliable_recipes.json"), config);
        Files.writeString(Path.of("config/reliable_recipes_rules.json"), rules);
        // Must come after both writes; the tests call config() again before refresh() so that the
        // plugin reads the new rules.
        ModConfig.load();
    }

    static JeiRuntime.Slot slot(RecipeIngredientRole role, Item item) {
        return new JeiRuntime.Slot(role, List.of(new ItemStack(item)));
    }

    static R recipe(String id, JeiRuntime.Slot... slots) {
        return new R(Identifier.parse(id), List.of(slots));
    }

    static Set<String> hidden(JeiRuntime runtime) {
        Set<String> ids = new TreeSet<>();
        runtime.createRecipeCategoryLookup().get().forEach(c -> addHidden(runtime, c, ids));
        return ids;
    }

    /**
     * The cast relies on every category from the lookup being a JeiRuntime.Category.
     */
    static <T> void addHidden(JeiRuntime runtime, IRecipeCategory<T> category, Set<String> ids) {
        ((JeiRuntime.Category<T>) category).recipes().stream().filter(runtime::isHidden).forEach(r -> ids.add(category.getIdentifier(r).toString()));
    }

    JeiRuntime run(R... machine) {
        JeiRuntime runtime = new JeiRuntime();
        // The machine recipes go into a mutable ArrayList rather than the fixed List.of.
        runtime.addCategory(new JeiRuntime.Category<>(new IRecipeType<>(Identifier.parse("mod:machine"), R.class), R::id, R::slots, new ArrayList<>(List.of(machine))));
        // Three anvil repairs: a sword with an ingot, an elytra with an enchanted book, and an
        // elytra with a stick. The expectations below keep only the book repair shown.
        runtime.addRecipes(RecipeTypes.ANVIL, List.of(
                runtime.createAnvilRecipe(new ItemStack(IRON_SWORD), List.of(new ItemStack(IRON_INGOT)), List.of(new ItemStack(IRON_SWORD)), Identifier.parse("anvil/iron_sword")),
                runtime.createAnvilRecipe(new ItemStack(ELYTRA), List.of(new ItemStack(Items.ENCHANTED_BOOK)), List.of(new ItemStack(ELYTRA)), Identifier.parse("anvil/book")),
                runtime.createAnvilRecipe(new ItemStack(ELYTRA), List.of(new ItemStack(STICK)), List.of(new ItemStack(ELYTRA)), Identifier.parse("anvil/elytra"))));
        // The order follows JEI: recipes are registered, then the runtime is handed over, then the
        // client tasks the plugin queued are run so the assertions see their effect.
        plugin.registerRecipes(runtime);
        plugin.onRuntimeAvailable(runtime);
        Minecraft.getInstance().runTasks();
        return runtime;
    }

    @Test
    void registersBrewingForEveryPotionBottleAndKnownPotion() throws Exception {
        config(CONFIG, "[]");
        JeiRuntime runtime = run();
        JeiRuntime.Category<Object> brewing = (JeiRuntime.Category<Object>) (Object) runtime.category(RecipeTypes.BREWING);
        // Expects one recipe for each bottle kind, numbered 0 to 2 after the output item, and none
        // for the unknown potion id.
        assertEquals(List.of("reliable_recipes:brewing/diamond_0", "reliable_recipes:brewing/diamond_1", "reliable_recipes:brewing/diamond_2"),
                brewing.recipes().stream().map(r -> brewing.getIdentifier(r).toString()).toList());
        List<ItemStack> inputs = brewing.recipes().stream().map(r -> brewing.slots().apply(r).get(0).stacks().get(0)).toList();
        assertEquals(List.of(Items.POTION, Items.SPLASH_POTION, Items.LINGERING_POTION), inputs.stream().map(ItemStack::getItem).toList());
        // Every bottle carries the awkward potion, the only known id in the config's potions list.
        assertTrue(inputs.stream().allMatch(stack -> stack.potion.value() == AWKWARD));
        // Slot 1 of a brewing recipe holds the reagent.
        assertSame(SUGAR, brewing.slots().apply(brewing.recipes().get(0)).get(1).stacks().get(0).getItem());
    }

    @Test
    void hidesRefreshesDeletesAndStopsWithTheRuntime() throws Exception {
        // One rule removes by id; the other removes by an output, minecraft:nothing, which is not
        // registered in this test.
        config(CONFIG, "[{\"action\":\"remove\",\"id\":\"mod:by_id\"},{\"action\":\"remove\",\"output\":\"minecraft:nothing\"}]");
        JeiRuntime runtime = run(recipe("mod:by_id", slot(RecipeIngredientRole.INPUT, GRAVEL), slot(RecipeIngredientRole.OUTPUT, STICK)),
                recipe("mod:to_dirt", slot(RecipeIngredientRole.INPUT, GRAVEL), slot(RecipeIngredientRole.OUTPUT, DIRT)),
                recipe("mod:dirt_station", slot(RecipeIngredientRole.CRAFTING_STATION, DIRT), slot(RecipeIngredientRole.OUTPUT, STICK)),
                recipe("mod:returned_station", slot(RecipeIngredientRole.CRAFTING_STATION, STICK), slot(RecipeIngredientRole.OUTPUT, STICK)));
        // Expected hidden set: by_id through the id rule, to_dirt through its dirt output, and
        // dirt_station through its dirt station. The iron_sword repair is hidden because its ingot
        // is not a listed material, and the stick elytra repair because elytra repair is blocked.
        // returned_station and the book repair stay shown.
        assertEquals(Set.of("mod:by_id", "mod:to_dirt", "mod:dirt_station", "minecraft:anvil/iron_sword", "minecraft:anvil/elytra"), hidden(runtime));

        config(CONFIG, "[]");
        ReliableRecipesJeiPlugin.refresh();
        // Once refresh() has applied the empty rules, by_id and dirt_station show again, while
        // to_dirt and the two anvil repairs stay hidden.
        assertEquals(Set.of("mod:to_dirt", "minecraft:anvil/iron_sword", "minecraft:anvil/elytra"), hidden(runtime));

        Identifier returned = Identifier.parse("mod:returned_station");
        // hideDeletedRecipe hides the recipe and returns its output stack; restoreDeletedRecipe
        // shows it again, and an unknown id gives an empty stack.
        assertSame(STICK, ReliableRecipesJeiPlugin.hideDeletedRecipe(returned).getItem());
        assertTrue(hidden(runtime).contains("mod:returned_station"));
        ReliableRecipesJeiPlugin.restoreDeletedRecipe(returned);
        assertFalse(hidden(runtime).contains("mod:returned_station"));
        assertTrue(ReliableRecipesJeiPlugin.hideDeletedRecipe(Identifier.parse("mod:unknown")).isEmpty());

        // Once the runtime is unavailable, deleting returns empty and a refresh with a rule
        // matching every id leaves the old runtime's hidden set as it was.
        plugin.onRuntimeUnavailable();
        assertTrue(ReliableRecipesJeiPlugin.hideDeletedRecipe(returned).isEmpty());
        config(CONFIG, "[{\"action\":\"remove\",\"id\":\"*\"}]");
        ReliableRecipesJeiPlugin.refresh();
        assertEquals(Set.of("mod:to_dirt", "minecraft:anvil/iron_sword", "minecraft:anvil/elytra"), hidden(runtime));
    }

    @Test
    void registerFabricRegistersOnlyUnderAFreeId() {
        Identifier brewing = Identifier.withDefaultNamespace("brewing");
        RecipeType<?> taken = new RecipeType<>() {
        };
        // Takes minecraft:brewing in the type registry first, so registerFabric must leave TYPE
        // unregistered while still registering SERIALIZER under that id.
        Registry.register(BuiltInRegistries.RECIPE_TYPE, brewing, taken);
        BrewingRegistration.registerFabric();
        assertEquals(brewing, BuiltInRegistries.RECIPE_SERIALIZER.getKey(BrewingRecipe.SERIALIZER));
        assertNull(BuiltInRegistries.RECIPE_TYPE.getKey(BrewingRecipe.TYPE));
        assertEquals(brewing, BuiltInRegistries.RECIPE_TYPE.getKey(taken));
    }

    @Test
    void lateRecipeFilterMapKeepsOnlyAcceptedOrScriptedRecipes() {
        Identifier keep = Identifier.parse("a:keep"), drop = Identifier.parse("a:drop");
        JsonElement json = new JsonPrimitive(1);
        // The predicate rejects only a:drop, so the direct put, putIfAbsent and putAll calls are
        // all expected to leave it out.
        LateRecipeFilterMap map = new LateRecipeFilterMap(Map.of(), (id, j) -> !id.equals(drop));
        map.put(drop, json);
        map.putIfAbsent(drop, json);
        map.putAll(Map.of(drop, json, keep, json));
        assertEquals(Set.of(keep), map.keySet());
        // The same put made through ScriptRecipes.add is expected to keep a:drop, so the map
        // treats that caller apart from direct calls.
        ScriptRecipes.add(map, drop, json);
        assertEquals(Set.of(keep, drop), map.keySet());
    }
}
