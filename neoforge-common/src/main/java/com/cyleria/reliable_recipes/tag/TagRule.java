package com.cyleria.reliable_recipes.tag;

import java.util.function.Predicate;

import net.minecraft.resources.Identifier;

/**
 * A single tag-editing rule: an action applied to the items and tags matched by the given
 * predicates.
 */
public record TagRule(
        TagRule.Action action,
        Predicate<Identifier> itemMatcher,
        Predicate<Identifier> tagMatcher
) {
    /** The four supported tag editing actions. */
    public enum Action {
        REMOVE_ALL_TAGS,
        REMOVE_FROM_TAG,
        CLEAR_TAG,
        ADD_TO_TAG
    }
}
