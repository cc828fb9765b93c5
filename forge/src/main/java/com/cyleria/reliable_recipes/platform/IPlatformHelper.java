package com.cyleria.reliable_recipes.platform;

import net.minecraft.resources.ResourceLocation;

public interface IPlatformHelper {
    /** Whether the server has this mod's channel. */
    boolean canSendToServer();

    void sendDeleteRecipePacket(ResourceLocation key);
}
