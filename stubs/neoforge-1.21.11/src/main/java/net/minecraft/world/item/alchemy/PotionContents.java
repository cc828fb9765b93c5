// Stand-in for Minecraft 1.21.11's PotionContents.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.world.item.*;

/**
 * Keeps the potion in a plain field, where vanilla sets the stack's POTION_CONTENTS component.
 */
public class PotionContents {
    public static ItemStack createItemStack(Item item, Holder<Potion> potion) {
        ItemStack stack = new ItemStack(item);
        stack.potion = potion;
        return stack;
    }
}
