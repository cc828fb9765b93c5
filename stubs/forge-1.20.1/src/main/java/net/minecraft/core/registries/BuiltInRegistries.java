// Stand-in for Minecraft 1.20.1's BuiltInRegistries: the item and potion registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.*;
import net.minecraft.world.item.alchemy.Potion;

public class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<Potion> POTION = new Registry<>();
    static {
        Object vanillaItems = Items.f_42690_;
    }
}
