/*
 * Client-side platform helper for NeoForge. The server counts as supporting the mod only when a
 * connection exists and lists the DeleteRecipe channel, so with no connection the answer is false
 * and nothing is sent.
 */
package com.cyleria.reliable_recipes.platform;

import com.cyleria.reliable_recipes.network.RecipePayloads;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;
import net.neoforged.neoforge.network.PacketDistributor;

public class NeoForgePlatformHelper implements IPlatformHelper {
    @Override
    public boolean canSendToServer() {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        return connection != null && connection.hasChannel(RecipePayloads.DeleteRecipe.TYPE);
    }

    @Override
    public void sendDeleteRecipePacket(ResourceKey<Recipe<?>> key) {
        PacketDistributor.sendToServer(new RecipePayloads.DeleteRecipe(key));
    }
}
