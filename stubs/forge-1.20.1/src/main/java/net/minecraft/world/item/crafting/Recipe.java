// Stand-in for Minecraft 1.20.1's Recipe (SRG names).
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import java.util.List;

/**
 * Far fewer methods than Minecraft's Recipe interface.
 */
public interface Recipe<C> {
    ResourceLocation m_6423_();
    RecipeType<?> m_6671_();
    ItemStack m_8043_(RegistryAccess access);
    List<Ingredient> m_7527_();
}
