/*
 * A recipe map that checks each insertion against a supplied predicate, unless KubeJS code is on
 * the call stack. The starting recipes are copied in without that check. Put, putAll and
 * putIfAbsent all go through the filtered put.
 */
package com.cyleria.reliable_recipes.recipe;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiPredicate;

import net.minecraft.resources.ResourceLocation;

public class LateRecipeFilterMap extends HashMap<ResourceLocation, JsonElement> {
    private static final StackWalker STACK_WALKER = StackWalker.getInstance();
    private final BiPredicate<ResourceLocation, JsonElement> filter;

    public LateRecipeFilterMap(Map<ResourceLocation, JsonElement> recipes, BiPredicate<ResourceLocation, JsonElement> filter) {
        super(recipes);
        this.filter = filter;
    }

    @Override
    public JsonElement put(ResourceLocation id, JsonElement json) {
        if (isScriptAddition() || this.filter.test(id, json)) {
            return super.put(id, json);
        }
        // A rejected entry leaves the map unchanged, and the caller gets the current value for
        // that id, or null.
        return this.get(id);
    }

    @Override
    public void putAll(Map<? extends ResourceLocation, ? extends JsonElement> recipes) {
        // Adding one entry at a time keeps the filter in force, because HashMap's own bulk insert
        // skips the overridden put.
        recipes.forEach(this::put);
    }

    @Override
    public JsonElement putIfAbsent(ResourceLocation id, JsonElement json) {
        JsonElement existing = this.get(id);
        return existing != null ? existing : this.put(id, json);
    }

    // Recipes added from KubeJS scripts bypass the filter
    private static boolean isScriptAddition() {
        // Walks the whole call stack on every put, so the cost grows with stack depth.
        return STACK_WALKER.walk(frames -> frames
            .anyMatch(frame -> frame.getClassName().startsWith("dev.latvian.mods.kubejs.")));
    }
}
