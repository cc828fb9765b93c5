// Stand-in for Minecraft 1.20.1's Ingredient (SRG names): a list of accepted items.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.*;
import java.util.*;
import java.util.function.Predicate;

/**
 * Holds plain items only, no tags, and builds fresh stacks on every call.
 */
public final class Ingredient implements Predicate<ItemStack> {
    private final List<Item> items;
    private Ingredient(List<Item> items) { this.items = items; }
    public static Ingredient m_43929_(Item... items) { return new Ingredient(List.of(items)); }
    public boolean m_43947_() { return items.isEmpty(); }
    public ItemStack[] m_43908_() { return items.stream().map(ItemStack::new).toArray(ItemStack[]::new); }
    @Override public boolean test(ItemStack stack) { return stack != null && items.contains(stack.m_41720_()); }
    @Override public String toString() { return Arrays.toString(m_43908_()); }
}
