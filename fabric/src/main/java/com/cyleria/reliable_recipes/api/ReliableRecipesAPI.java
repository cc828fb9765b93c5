/*
 * Answers item questions from ModConfig by turning an item into its registry id string and looking
 * it up in the config's lists or map. ModConfig.get() is called on every check, so a reloaded
 * config takes effect at once.
 */
package com.cyleria.reliable_recipes.api;

import com.cyleria.reliable_recipes.config.ModConfig;
import com.cyleria.reliable_recipes.util.legacy.BuiltInRegistries;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_2960;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1856;

/**
 * What the config says about items: hidden, repair-blocked, or repaired with custom materials.
 */
public class ReliableRecipesAPI {
    public static boolean hasItemHidingCapabilities() {
        return !ModConfig.get().hiddenItems.isEmpty();
    }

    public static boolean isItemHidden(class_1799 stack) {
        return listed(ModConfig.get().hiddenItems, stack);
    }

    public static boolean isRepairBlocked(class_1799 stack) {
        return listed(ModConfig.get().repairBlockedItems, stack);
    }

    /** The configured repair materials of the item, or null when it has none. */
    public static class_1856 getCustomRepairMaterial(class_1792 item) {
        // Keys are full id strings such as "minecraft:iron_sword", the same form the config file
        // uses.
        List<String> materials = ModConfig.get().repairMaterials.get(String.valueOf(BuiltInRegistries.ITEM.method_10221(item)));
        if (materials == null) return null;
        // Material ids for which method_17966 returns empty are skipped instead of failing the
        // whole list.
        return class_1856.method_8091(materials.stream()
                .map(id -> BuiltInRegistries.ITEM.method_17966(new class_2960(id)))
                .flatMap(Optional::stream).toArray(class_1792[]::new));
    }

    private static boolean listed(List<String> ids, class_1799 stack) {
        // An empty stack is never counted as listed, whatever the config holds.
        return !stack.method_7960() && ids.contains(String.valueOf(BuiltInRegistries.ITEM.method_10221(stack.method_7909())));
    }
}
