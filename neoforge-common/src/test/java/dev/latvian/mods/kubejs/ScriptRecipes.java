package dev.latvian.mods.kubejs;

import com.google.gson.JsonElement;

import java.util.Map;

/** Plays a KubeJS script adding a recipe. */
public class ScriptRecipes {
    public static <K> void add(Map<K, JsonElement> recipes, K id, JsonElement json) {
        recipes.put(id, json);
    }
}
