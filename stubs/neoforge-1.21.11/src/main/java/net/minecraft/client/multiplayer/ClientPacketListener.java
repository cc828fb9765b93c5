// Stand-in for Minecraft 1.21.11's ClientPacketListener: the server's player at the other end and the channels the server has.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import java.util.Set;

public record ClientPacketListener(ServerPlayer player, Set<Identifier> channels) {
    public boolean hasChannel(CustomPacketPayload.Type<?> type) { return channels.contains(type.id()); }
}
