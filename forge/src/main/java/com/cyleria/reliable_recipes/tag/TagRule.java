/*
 * Pairs one tag action with predicates that choose which item ids and which tag ids it applies to.
 */
package com.cyleria.reliable_recipes.tag;

import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public record TagRule(
        Action action,
        Predicate<ResourceLocation> itemMatcher,
        Predicate<ResourceLocation> tagMatcher
) {
    public enum Action {
        REMOVE_ALL_TAGS,
        REMOVE_FROM_TAG,
        CLEAR_TAG,
        ADD_TO_TAG,
    }
}
