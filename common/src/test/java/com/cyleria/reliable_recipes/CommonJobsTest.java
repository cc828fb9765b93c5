/*
 * Exercises the common code against real files in a relative config directory. It covers reference
 * rewriting by GlobalReplacements, rule parsing and matching, rule-file edits through
 * RecipeConfigIO, and ModConfig loading. clean deletes both config files before each test, so
 * every test starts from a missing file and therefore from defaults.
 */
package com.cyleria.reliable_recipes;

import com.cyleria.reliable_recipes.config.ModConfig;
import com.cyleria.reliable_recipes.config.RecipeConfigIO;
import com.cyleria.reliable_recipes.recipe.GlobalReplacements;
import com.cyleria.reliable_recipes.recipe.RecipeRule;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class CommonJobsTest {
    /**
     * Same relative path that RecipeConfigIO uses, so the test reads back exactly what the code
     * writes.
     */
    static final Path RULES = Path.of("config/reliable_recipes_rules.json");

    static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @BeforeEach
    void clean() throws Exception {
        // Creates the directory so the later Files.writeString in the ModConfig test has somewhere
        // to write.
        Files.createDirectories(RULES.getParent());
        Files.deleteIfExists(RULES);
        Files.deleteIfExists(Path.of("config/reliable_recipes.json"));
    }

    @Test
    void globalReplacementsRewriteReferences() {
        JsonObject recipe = json("{\"type\":\"minecraft:crafting_shaped\",\"pattern\":[\"##\"],"
                + "\"key\":{\"#\":{\"item\":\"minecraft:iron_ingot\"},\"S\":{\"item\":\"minecraft:copper_ingot\"}},"
                + "\"result\":{\"item\":\"minecraft:iron_ingot\",\"count\":2}}");
        // Both the ingredient under key "#" and the result object are rewritten, and the result
        // keeps its other fields such as count.
        new GlobalReplacements(Map.of("minecraft:iron_ingot", "minecraft:gold_ingot")).applyTo(recipe);
        assertEquals(json("{\"item\":\"minecraft:gold_ingot\"}"), recipe.getAsJsonObject("key").get("#"));
        assertEquals(json("{\"item\":\"minecraft:gold_ingot\",\"count\":2}"), recipe.get("result"));

        // A replacement starting with "#" turns an item object into a tag object with the "#"
        // dropped.
        new GlobalReplacements(Map.of("minecraft:copper_ingot", "#c:ingots/gold")).applyTo(recipe);
        assertEquals(json("{\"tag\":\"c:ingots/gold\"}"), recipe.getAsJsonObject("key").get("S"));

        JsonObject untouched = json("{\"ingredients\":[\"minecraft:stick\",{\"tag\":\"c:rods\"}]}");
        new GlobalReplacements(Map.of("minecraft:iron_ingot", "minecraft:gold_ingot")).applyTo(untouched);
        // References that match no key leave the recipe unchanged.
        assertEquals(json("{\"ingredients\":[\"minecraft:stick\",{\"tag\":\"c:rods\"}]}"), untouched);

        // Insertion order matters here. "*" first turns both the string and the tag into
        // minecraft:stone, then "#minecraft:stone", compared without its "#", rewrites those into
        // minecraft:dirt, so both entries end up as dirt.
        Map<String, String> ordered = new LinkedHashMap<>();
        ordered.put("*", "minecraft:stone");
        ordered.put("#minecraft:stone", "minecraft:dirt");
        new GlobalReplacements(ordered).applyTo(untouched);
        assertEquals(json("{\"ingredients\":[\"minecraft:dirt\",{\"item\":\"minecraft:dirt\"}]}"), untouched);
    }

    @Test
    void rulesLoadMatchAndEdit() {
        assertTrue(RecipeConfigIO.loadRules().isEmpty());

        RecipeRule byId = RecipeRule.fromJson(json("{\"action\":\"remove\",\"id\":\"minecraft:*_slab\"}"));
        // An id-only rule needs no recipe JSON, so the empty object passed below is enough.
        assertFalse(byId.needsRecipeJson());
        assertTrue(byId.testJson("minecraft:oak_slab", new JsonObject()));
        assertFalse(byId.testJson("minecraft:oak_stairs", new JsonObject()));

        RecipeRule byContent = RecipeRule.fromJson(json("{\"action\":\"remove\",\"output\":\"minecraft:stick\",\"type\":\"*brewing\"}"));
        assertTrue(byContent.needsRecipeJson());
        JsonObject recipe = json("{\"type\":\"minecraft:brewing\",\"output\":[{\"item\":\"minecraft:apple\"},{\"item\":\"minecraft:stick\",\"count\":1}]}");
        // Both content keys must match: "minecraft:brewing" fits "*brewing", and the stick is
        // found in the second element of the output array.
        assertTrue(byContent.testJson("mod:any", recipe));
        recipe.addProperty("type", "minecraft:crafting");
        // Changing type alone makes the rule fail, because every content key must match.
        assertFalse(byContent.testJson("mod:any", recipe));
        assertFalse(byContent.testJson("mod:any", new JsonObject()));
        // An action other than "remove" makes fromJson return null.
        assertNull(RecipeRule.fromJson(json("{\"action\":\"replace\",\"id\":\"a:b\"}")));

        RecipeConfigIO.addRemoval("minecraft:stone_slab");
        List<RecipeRule> rules = RecipeConfigIO.loadRules();
        assertEquals(1, rules.size());
        // The written rule holds an exact id with no "*", so it matches only that id.
        assertTrue(rules.get(0).testJson("minecraft:stone_slab", new JsonObject()));
        assertFalse(rules.get(0).testJson("minecraft:oak_slab", new JsonObject()));
        RecipeConfigIO.removeRemoval("minecraft:stone_slab");
        assertTrue(RecipeConfigIO.loadRules().isEmpty());
    }

    @Test
    void modConfigReadsFileOrDefaults() throws Exception {
        // clean deleted the file, so load falls back to defaults.
        ModConfig.load();
        assertFalse(ModConfig.get().devMode);
        assertTrue(ModConfig.get().hiddenItems.isEmpty());
        Files.writeString(Path.of("config/reliable_recipes.json"),
                "{\"devMode\":true,\"hiddenItems\":[\"minecraft:dirt\"],\"repairMaterials\":{\"minecraft:iron_sword\":[\"minecraft:diamond\"]}}");
        ModConfig.load();
        assertTrue(ModConfig.get().devMode);
        assertEquals(List.of("minecraft:dirt"), ModConfig.get().hiddenItems);
        assertEquals(List.of("minecraft:diamond"), ModConfig.get().repairMaterials.get("minecraft:iron_sword"));
        // Keys absent from the file keep their empty default lists.
        assertTrue(ModConfig.get().brewing.isEmpty());
    }
}
