/*
 * Keeps a recipe map that filters entries as they are added. Every write path (put, putAll,
 * putIfAbsent) goes through put, which keeps an entry only if the filter accepts it or a KubeJS
 * class is on the call stack.
 */
package com.cyleria.reliable_recipes.recipe;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiPredicate;

import net.minecraft.resources.Identifier;

public class LateRecipeFilterMap extends HashMap<Identifier, JsonElement> {
    private static final StackWalker STACK_WALKER = StackWalker.getInstance();
    private final BiPredicate<Identifier, JsonElement> filter;

    public LateRecipeFilterMap(Map<Identifier, JsonElement> recipes, BiPredicate<Identifier, JsonElement> filter) {
        super(recipes);

        this.filter = filter;
    }

    // Entries rejected by the filter are dropped unless they are added from a KubeJS script.
    @Override
    public JsonElement put(Identifier id, JsonElement json) {
        // A rejected entry leaves any existing mapping unchanged and returns that mapping.
        return !isScriptAddition() && !filter.test(id, json) ? get(id) : super.put(id, json);
    }

    @Override
    public void putAll(Map<? extends Identifier, ? extends JsonElement> recipes) {
        recipes.forEach(this::put);
    }

    @Override
    public JsonElement putIfAbsent(Identifier id, JsonElement json) {
        var existing = get(id);
        // Absent keys go through put, so the filter still applies.
        return existing != null ? existing : put(id, json);
    }

    private static boolean isScriptAddition() {
        // Any stack frame from the KubeJS package marks the call as a script addition.
        return STACK_WALKER.walk(frames -> frames
                .anyMatch(frame -> frame.getClassName().startsWith("dev.latvian.mods.kubejs.")));
    }
}
