// Stand-in for Minecraft 1.21.11's Ingredient: a list of accepted items.
package net.minecraft.world.item.crafting;

import net.minecraft.core.Holder;
import net.minecraft.world.item.*;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

public record Ingredient(List<Item> values) implements Predicate<ItemStack> {
    public static Ingredient of(Item... items) { return new Ingredient(List.of(items)); }
    public boolean isEmpty() { return values.isEmpty(); }
    public Stream<Holder<Item>> items() { return values.stream().map(Holder::direct); }
    @Override public boolean test(ItemStack stack) { return values.contains(stack.getItem()); }
}
