// Stand-in for Minecraft 1.20.1's Items: the ones the mod's code names.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only these four vanilla items get registered here.
 */
public class Items {
    public static final Item f_42690_ = register("enchanted_book");
    public static final Item f_42589_ = register("potion");
    public static final Item f_42736_ = register("splash_potion");
    public static final Item f_42739_ = register("lingering_potion");
    private static Item register(String path) { return Registry.register(BuiltInRegistries.ITEM, new ResourceLocation("minecraft", path), new Item(0)); }
}
