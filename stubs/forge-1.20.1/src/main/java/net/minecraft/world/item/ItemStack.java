// Stand-in for Minecraft 1.20.1's ItemStack (SRG names): item, count, damage and potion.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.alchemy.Potion;

/**
 * Empty means a null item or no count, as there is no air item; the potion is a plain field, not
 * NBT.
 */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);
    private final Item item;
    private final int count;
    private int damage;
    public Potion potion;
    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }
    public boolean m_41619_() { return item == null || count <= 0; }
    public Item m_41720_() { return item; }
    public int m_41613_() { return count; }
    public ItemStack m_41777_() {
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        copy.potion = potion;
        return copy;
    }
    public boolean m_41763_() { return item != null && item.maxDamage > 0; }
    public int m_41776_() { return item == null ? 0 : item.maxDamage; }
    public int m_41773_() { return damage; }
    public void m_41721_(int damage) { this.damage = damage; }
    @Override public String toString() {
        if (m_41619_()) return "empty";
        return count + " " + item + (potion != null ? "[" + BuiltInRegistries.POTION.m_7981_(potion) + "]" : "")
                + (damage > 0 ? " (damage " + damage + ")" : "");
    }
}
