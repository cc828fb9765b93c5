/*
 * Compiles a rule's globs into regex Patterns once, in fromJson, then tests recipes with testJson.
 * The id glob must match the whole recipe id string. For every other key, some string found
 * anywhere under that key's JSON value must match its glob. needsRecipeJson tells callers whether
 * any such content key exists, so a rule with only an id can be tested against an empty object.
 */
package com.cyleria.reliable_recipes.recipe;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A rule from the rules file: {@code id} is a glob on the recipe id, and every other key is a glob
 * that some string inside the recipe JSON's element of that key must match.
 */
public class RecipeRule {
    public enum Action { REMOVE }

    private final Action action;
    private final Pattern id;
    private final Map<String, Pattern> contents = new LinkedHashMap<>();

    private RecipeRule(Action action, Pattern id) {
        this.action = action;
        this.id = id;
    }

    /** Returns null for an object whose action is missing or unknown. */
    public static RecipeRule fromJson(JsonObject json) {
        if (!json.has("action") || !"remove".equals(json.get("action").getAsString())) return null;
        // With no "id" key the glob is "*", which matches every recipe id.
        RecipeRule rule = new RecipeRule(Action.REMOVE, glob(json.has("id") ? json.get("id").getAsString() : "*"));
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            if (!entry.getKey().equals("action") && !entry.getKey().equals("id")) {
                rule.contents.put(entry.getKey(), glob(entry.getValue().getAsString()));
            }
        }
        return rule;
    }

    private static Pattern glob(String glob) {
        // Quotes the whole text, then closes and reopens the quoting at each "*" so it becomes
        // ".*". E.g. "minecraft:*_slab" gives \Qminecraft:\E.*\Q_slab\E. Every other character,
        // "?" included, matches only itself.
        return Pattern.compile(Pattern.quote(glob).replace("*", "\\E.*\\Q"));
    }

    public Action getAction() {
        return action;
    }

    public boolean needsRecipeJson() {
        return !contents.isEmpty();
    }

    public boolean testJson(Object recipeId, JsonObject json) {
        // String.valueOf lets any id object be tested through its string form.
        if (!id.matcher(String.valueOf(recipeId)).matches()) return false;
        for (Map.Entry<String, Pattern> entry : contents.entrySet()) {
            // Every content key must match, and a key missing from the recipe JSON fails the rule.
            if (!anyStringMatches(json.get(entry.getKey()), entry.getValue())) return false;
        }
        return true;
    }

    private static boolean anyStringMatches(JsonElement element, Pattern pattern) {
        if (element == null || element.isJsonNull()) return false;
        if (element.isJsonObject()) {
            // Only the values of an object are searched, recursively; its keys are never matched.
            return element.getAsJsonObject().entrySet().stream().anyMatch(e -> anyStringMatches(e.getValue(), pattern));
        }
        if (element.isJsonArray()) {
            for (JsonElement child : element.getAsJsonArray()) {
                if (anyStringMatches(child, pattern)) return true;
            }
            return false;
        }
        // Numbers and booleans are matched in their string form, and the whole string must match.
        return pattern.matcher(element.getAsString()).matches();
    }
}
