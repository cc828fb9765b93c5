// Stand-in for Minecraft's ClientPacketListener: the client's link to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;

public record ClientPacketListener(Connection getConnection) {}
