/*
 * Answers config questions about items from ModConfig.get(): whether any items are hidden, whether
 * a stack is hidden or repair-blocked, and which materials repair an item. Items are compared by
 * their registry key written as a string.
 */
package com.cyleria.reliable_recipes.api;

import com.cyleria.reliable_recipes.config.ModConfig;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * What the config says about items: hidden, repair-blocked, or repaired with custom materials.
 */
public class ReliableRecipesAPI {
    public static boolean hasItemHidingCapabilities() {
        return !ModConfig.get().hiddenItems.isEmpty();
    }

    public static boolean isItemHidden(ItemStack stack) {
        return listed(ModConfig.get().hiddenItems, stack);
    }

    public static boolean isRepairBlocked(ItemStack stack) {
        return listed(ModConfig.get().repairBlockedItems, stack);
    }

    /** The configured repair materials of the item, or null when it has none. */
    public static Ingredient getCustomRepairMaterial(Item item) {
        List<String> materials = ModConfig.get().repairMaterials.get(String.valueOf(BuiltInRegistries.ITEM.getKey(item)));
        // An item with no entry in repairMaterials gives null, while ids that don't resolve are
        // dropped, so an entry holding only unknown ids gives an empty Ingredient rather than
        // null.
        if (materials == null) return null;
        return Ingredient.of(materials.stream().map(id -> BuiltInRegistries.ITEM.getOptional(Identifier.parse(id)))
                .flatMap(Optional::stream).toArray(Item[]::new));
    }

    /**
     * Empty stacks are never listed; any other stack matches only by exact id string, for example
     * minecraft:dirt.
     */
    private static boolean listed(List<String> ids, ItemStack stack) {
        return !stack.isEmpty() && ids.contains(String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())));
    }
}
