// Stand-in for Minecraft 1.21.11's Items: the ones the mod's code names.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class Items {
    public static final Item ENCHANTED_BOOK = register("enchanted_book");
    public static final Item POTION = register("potion");
    public static final Item SPLASH_POTION = register("splash_potion");
    public static final Item LINGERING_POTION = register("lingering_potion");
    private static Item register(String path) { return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(path), new Item()); }
}
