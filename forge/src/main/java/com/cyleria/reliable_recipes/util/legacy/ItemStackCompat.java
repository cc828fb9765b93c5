/*
 * Compares two stacks only by whether m_41720_ returns the identical object.
 */
package com.cyleria.reliable_recipes.util.legacy;

import net.minecraft.world.item.ItemStack;

public class ItemStackCompat {
    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_();
    }
}
