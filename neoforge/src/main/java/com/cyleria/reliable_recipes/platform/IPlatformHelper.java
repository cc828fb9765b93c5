package com.cyleria.reliable_recipes.platform;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;

public interface IPlatformHelper {
    /** Whether the server has this mod's channel. */
    boolean canSendToServer();

    void sendDeleteRecipePacket(ResourceKey<Recipe<?>> key);
}
