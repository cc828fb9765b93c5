/*
 * Applies the config's tag rules in order, changing the item tag sets in place, so each rule sees
 * what the earlier ones did. A rule needs an action that names a TagRule.Action in any case, plus
 * optional "item" and "tag" globs that default to matching everything. An unreadable rule is
 * logged and skipped before it touches any tag. ADD_TO_TAG with a tag name that has no wildcard
 * first creates that tag if it doesn't exist.
 */
package com.cyleria.reliable_recipes.recipe;

import com.cyleria.reliable_recipes.Constants;
import com.cyleria.reliable_recipes.config.ModConfig;
import com.cyleria.reliable_recipes.tag.TagRule;
import com.cyleria.reliable_recipes.util.legacy.BuiltInRegistries;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * Applies the config's tag rules to the item registry's tags.
 */
public class TagModifier {
    public static void apply() {
        Map<ResourceLocation, Set<Item>> tags = BuiltInRegistries.ITEM.getTags();
        for (JsonObject json : ModConfig.get().tags) {
            TagRule rule;
            try {
                // Locale.ROOT makes "add_to_tag" parse the same whatever the default locale is; an
                // unknown name throws IllegalArgumentException, which is caught.
                rule = new TagRule(TagRule.Action.valueOf(json.get("action").getAsString().toUpperCase(Locale.ROOT)),
                        glob(json, "item"), glob(json, "tag"));
                // A tag named without a wildcard is created when items are added to it.
                if (rule.action() == TagRule.Action.ADD_TO_TAG && !json.get("tag").getAsString().contains("*")) {
                    // The new empty set is in the map before the loop below, and the exact-name
                    // glob matches it, so it gets filled there.
                    tags.computeIfAbsent(new ResourceLocation(json.get("tag").getAsString()), id -> new LinkedHashSet<>());
                }
            } catch (Exception e) {
                Constants.LOG.warn("Skipping tag rule {}", json, e);
                continue;
            }
            Predicate<Item> items = item -> rule.itemMatcher().test(BuiltInRegistries.ITEM.m_7981_(item));
            tags.forEach((tag, members) -> {
                boolean tagMatches = rule.tagMatcher().test(tag);
                switch (rule.action()) {
                    // REMOVE_ALL_TAGS ignores the tag glob and removes the matching items from
                    // every tag.
                    case REMOVE_ALL_TAGS -> members.removeIf(items);
                    case REMOVE_FROM_TAG -> {
                        if (tagMatches) members.removeIf(items);
                    }
                    case CLEAR_TAG -> {
                        // CLEAR_TAG ignores the item glob and empties every matching tag.
                        if (tagMatches) members.clear();
                    }
                    case ADD_TO_TAG -> {
                        // The whole item registry is scanned once for each matching tag; since
                        // members is a set, items already present aren't added twice.
                        if (tagMatches) BuiltInRegistries.ITEM.forEach(item -> {
                            if (items.test(item)) members.add(item);
                        });
                    }
                }
            });
        }
    }

    /** The glob under the key, matching every id when the key is missing. */
    private static Predicate<ResourceLocation> glob(JsonObject json, String key) {
        // Only * is special: the text is quoted and each * ends the quote with .* and reopens it,
        // and matches() needs the whole id to fit. "minecraft:*_log" matches minecraft:oak_log but
        // not minecraft:oak_log_x, and a missing key gives "*", which matches every id.
        Pattern pattern = Pattern.compile(Pattern.quote(json.has(key) ? json.get(key).getAsString() : "*").replace("*", "\\E.*\\Q"));
        return id -> pattern.matcher(id.toString()).matches();
    }
}
