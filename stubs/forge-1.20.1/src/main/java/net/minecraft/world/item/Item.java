// Stand-in for Minecraft 1.20.1's Item: only its maximum damage.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public class Item {
    final int maxDamage;
    public Item(int maxDamage) { this.maxDamage = maxDamage; }
    @Override public String toString() { return String.valueOf(BuiltInRegistries.ITEM.m_7981_(this)); }
}
