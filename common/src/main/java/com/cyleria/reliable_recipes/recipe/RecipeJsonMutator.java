package com.cyleria.reliable_recipes.recipe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.Set;

/**
 * Replaces item and tag references in recipe JSON: {@code {"item": id}} and {@code {"tag": id}}
 * objects and plain id strings. A key matches a reference when both are equal once a leading "#"
 * is dropped from each; a key "*" or "" matches every reference.
 */
public class RecipeJsonMutator {
    /** Writes a replacement "#c:d" as {"tag": "c:d"} and "c:d" as {"item": "c:d"} where an object stood. */
    public static final String NATIVE_FORMAT = "native";
    private static final Set<String> OUTPUT_KEYS = Set.of("result", "results", "output");

    /** Returns whether any reference changed. */
    public static boolean mutateRecipe(JsonObject recipe, Map<String, JsonElement> inputReplacements,
                                       Map<String, JsonElement> outputReplacements, String format) {
        boolean changed = false;
        for (Map.Entry<String, JsonElement> entry : recipe.entrySet()) {
            if (entry.getKey().equals("type")) continue;
            Map<String, JsonElement> replacements = OUTPUT_KEYS.contains(entry.getKey()) ? outputReplacements : inputReplacements;
            JsonElement replaced = mutate(entry.getValue(), replacements, NATIVE_FORMAT.equals(format));
            if (replaced != null) {
                entry.setValue(replaced);
                changed = true;
            }
        }
        return changed;
    }

    /** Returns the element that replaces {@code element}, or null when it is left as it is. */
    private static JsonElement mutate(JsonElement element, Map<String, JsonElement> replacements, boolean nativeFormat) {
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String value = element.getAsString();
            JsonElement replacement = value.contains(":") ? find(value, replacements) : null;
            return replacement == null || replacement.getAsString().equals(value) ? null : replacement;
        }
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            boolean changed = false;
            for (int i = 0; i < array.size(); i++) {
                JsonElement replaced = mutate(array.get(i), replacements, nativeFormat);
                if (replaced != null) {
                    array.set(i, replaced);
                    changed = true;
                }
            }
            return changed ? array : null;
        }
        if (!element.isJsonObject()) return null;
        JsonObject object = element.getAsJsonObject();
        String key = object.has("item") ? "item" : object.has("tag") ? "tag" : null;
        if (key != null && object.get(key).isJsonPrimitive()) {
            String reference = (key.equals("tag") ? "#" : "") + object.get(key).getAsString();
            JsonElement replacement = find(reference, replacements);
            if (replacement == null || replacement.getAsString().equals(reference)) return null;
            if (!nativeFormat) return replacement;
            String value = replacement.getAsString();
            object.remove(key);
            object.addProperty(value.startsWith("#") ? "tag" : "item", value.startsWith("#") ? value.substring(1) : value);
            return object;
        }
        return mutateRecipe(object, replacements, replacements, nativeFormat ? NATIVE_FORMAT : "") ? object : null;
    }

    private static JsonElement find(String reference, Map<String, JsonElement> replacements) {
        String bare = reference.startsWith("#") ? reference.substring(1) : reference;
        for (Map.Entry<String, JsonElement> entry : replacements.entrySet()) {
            String key = entry.getKey();
            if (key.equals("*") || key.isEmpty() || (key.startsWith("#") ? key.substring(1) : key).equals(bare)) {
                return entry.getValue();
            }
        }
        return null;
    }
}
