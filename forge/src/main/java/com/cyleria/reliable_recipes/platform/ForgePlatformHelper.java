/*
 * Forge side of the platform helper: it sends delete requests over PacketHandler's channel and
 * says whether that can be done.
 */
package com.cyleria.reliable_recipes.platform;

import com.cyleria.reliable_recipes.network.PacketHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.resources.ResourceLocation;

public class ForgePlatformHelper implements IPlatformHelper {
    @Override
    public boolean canSendToServer() {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        // True only with a live connection, a registered channel and the channel present on the
        // server; sendDeleteRecipePacket doesn't check, and with CHANNEL null it would throw.
        return connection != null && PacketHandler.CHANNEL != null && PacketHandler.CHANNEL.isRemotePresent(connection.getConnection());
    }

    @Override
    public void sendDeleteRecipePacket(ResourceLocation key) {
        PacketHandler.CHANNEL.sendToServer(new PacketHandler.DeleteRecipe(key));
    }
}
