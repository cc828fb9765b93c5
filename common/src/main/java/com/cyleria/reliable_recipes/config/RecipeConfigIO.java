/*
 * Keeps the rules as a raw JSON array on disk and parses it into RecipeRule objects on every
 * loadRules call, with no cache, so an edit shows up on the next load. addRemoval and
 * removeRemoval each read the whole array, change it and write it all back pretty-printed. Both
 * compare entries by JSON equality against an object holding only "action" and "id", so a rule
 * carrying any extra key is never treated as the same removal.
 */
package com.cyleria.reliable_recipes.config;

import com.cyleria.reliable_recipes.Constants;
import com.cyleria.reliable_recipes.recipe.RecipeRule;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and edits the recipe rules in config/reliable_recipes_rules.json, a JSON array of rule
 * objects.
 */
public class RecipeConfigIO {
    private static final Path FILE = Path.of("config", "reliable_recipes_rules.json");

    public static List<RecipeRule> loadRules() {
        List<RecipeRule> rules = new ArrayList<>();
        for (JsonElement element : read()) {
            // Elements that are not objects, and objects that fromJson rejects, are logged and
            // skipped instead of failing the whole load.
            RecipeRule rule = element.isJsonObject() ? RecipeRule.fromJson(element.getAsJsonObject()) : null;
            if (rule != null) rules.add(rule);
            else Constants.LOG.warn("Skipping unknown recipe rule {}", element);
        }
        return rules;
    }

    public static void addRemoval(String id) {
        JsonArray rules = read();
        JsonObject removal = removal(id);
        // Adding the same id twice leaves a single entry, but the file is still rewritten.
        if (!rules.contains(removal)) rules.add(removal);
        write(rules);
    }

    public static void removeRemoval(String id) {
        JsonArray rules = read();
        // The file is written only when a matching entry was actually removed.
        if (rules.remove(removal(id))) write(rules);
    }

    private static JsonObject removal(String id) {
        JsonObject rule = new JsonObject();
        rule.addProperty("action", "remove");
        rule.addProperty("id", id);
        return rule;
    }

    private static JsonArray read() {
        // A missing file counts as an empty array. A file that is not a JSON array is logged and
        // also read as empty, so a following addRemoval writes back a file holding only its own
        // rule.
        if (!Files.exists(FILE)) return new JsonArray();
        try {
            return JsonParser.parseString(Files.readString(FILE)).getAsJsonArray();
        } catch (Exception e) {
            Constants.LOG.error("Failed to read {}", FILE, e);
            return new JsonArray();
        }
    }

    private static void write(JsonArray rules) {
        try {
            // Creates the config directory first, so the first write works on a fresh game
            // directory.
            Files.createDirectories(FILE.getParent());
            Files.writeString(FILE, new GsonBuilder().setPrettyPrinting().create().toJson(rules));
        } catch (Exception e) {
            Constants.LOG.error("Failed to write {}", FILE, e);
        }
    }
}
