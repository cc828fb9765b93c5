/*
 * Applies a fixed, ordered list of string replacements to a recipe JSON object, one single-entry
 * step per map entry, each passed to RecipeJsonMutator.mutateRecipe. The constructor copies the
 * input map into an insertion-ordered read-only map, then builds the step list and a key-to-index
 * lookup from it. If a "*" or "" key exists, applyTo runs every step in order. Otherwise it runs
 * only the steps whose keys match a string currently in the recipe, in increasing index order.
 */
package com.cyleria.reliable_recipes.recipe;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The global replacements, with a memo of their step order.
 *
 * <p>Step order is the key order of {@link #entrySet}; each entry becomes a
 * standalone step applied against the running state of the recipe.
 */
public final class GlobalReplacements extends AbstractMap<String, String> {
    /**
     * Read-only copy whose iteration order defines step order; later changes to the caller's map
     * do not affect it.
     */
    private final Map<String, String> replacements;
    private final List<Map<String, JsonElement>> steps = new ArrayList<>();
    /**
     * Maps each key to its index in steps, so a recipe string can be turned into a step index in
     * one lookup.
     */
    private final Map<String, Integer> positions = new HashMap<>();
    private final boolean hasWildcard;

    public GlobalReplacements(Map<String, String> replacements) {
        this.replacements = Collections.unmodifiableMap(new LinkedHashMap<>(replacements));
        for (Map.Entry<String, String> entry : this.replacements.entrySet()) {
            positions.put(entry.getKey(), steps.size());
            steps.add(Map.of(entry.getKey(), new JsonPrimitive(entry.getValue())));
        }
        // Exact-string lookup in nextStep would never find a wildcard key, so its presence forces
        // running every step.
        hasWildcard = this.replacements.containsKey("*") || this.replacements.containsKey("");
    }

    /**
     * Gathers string primitives at any depth; object keys, numbers and booleans are skipped.
     */
    private static void collectStrings(JsonElement element, Set<String> out) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                collectStrings(entry.getValue(), out);
            }
        } else if (element.isJsonArray()) {
            for (JsonElement child : element.getAsJsonArray()) {
                collectStrings(child, out);
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            out.add(element.getAsString());
        }
    }

    @Override
    public Set<Entry<String, String>> entrySet() {
        return replacements.entrySet();
    }

    @Override
    public String get(Object key) {
        return replacements.get(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return replacements.containsKey(key);
    }

    @Override
    public int size() {
        return replacements.size();
    }

    /** Applies every replacement, in recorded order, to {@code recipe}. */
    public void applyTo(JsonObject recipe) {
        if (hasWildcard) {
            for (Map<String, JsonElement> step : steps) {
                RecipeJsonMutator.mutateRecipe(recipe, step, step, RecipeJsonMutator.NATIVE_FORMAT);
            }
            return;
        }
        Set<String> strings = null;
        int last = -1;
        // Terminates because nextStep only returns indices above last and last then rises to that
        // index, so each step runs at most once.
        while (true) {
            if (strings == null) {
                // Collect the recipe's string values lazily
                strings = new HashSet<>();
                collectStrings(recipe, strings);
            }
            // For example, with steps a→b (0) and b→c (1) and a recipe holding "a", step 0 runs
            // first; if it rewrites "a" to "b", the rebuilt set finds step 1 next.
            int next = nextStep(strings, last);
            if (next < 0) {
                return;
            }
            Map<String, JsonElement> step = steps.get(next);
            if (RecipeJsonMutator.mutateRecipe(recipe, step, step, RecipeJsonMutator.NATIVE_FORMAT)) {
                // A hit can change the recipe's strings, so rebuild the set
                strings = null;
            }
            last = next;
        }
    }

    private int nextStep(Set<String> strings, int after) {
        // Earliest step after "after" whose key matches a recipe string,
        // its "#"-prefixed form or its de-prefixed form
        int best = Integer.MAX_VALUE;
        for (String value : strings) {
            best = earliest(best, value, after);
            best = earliest(best, "#" + value, after);
            if (value.startsWith("#")) {
                best = earliest(best, value.substring(1), after);
            }
        }
        return best == Integer.MAX_VALUE ? -1 : best;
    }

    /**
     * Keeps the smaller of best and the key's index, counting the index only when it lies strictly
     * after after.
     */
    private int earliest(int best, String key, int after) {
        Integer position = positions.get(key);
        return position != null && position > after && position < best ? position : best;
    }
}
