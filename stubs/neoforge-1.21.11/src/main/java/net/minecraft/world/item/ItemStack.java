// Stand-in for Minecraft 1.21.11's ItemStack: item, count and potion.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.alchemy.Potion;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private final int count;
    public Holder<Potion> potion;
    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }
    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.item == b.item; }
    public boolean isEmpty() { return item == null || count <= 0; }
    /**
     * Gives null for EMPTY, where Minecraft gives air for any empty stack.
     */
    public Item getItem() { return item; }
    public int getCount() { return count; }
    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.potion = potion;
        return copy;
    }
    @Override public String toString() {
        return isEmpty() ? "empty" : count + " " + item + (potion != null ? "[" + BuiltInRegistries.POTION.getKey(potion.value()) + "]" : "");
    }
}
