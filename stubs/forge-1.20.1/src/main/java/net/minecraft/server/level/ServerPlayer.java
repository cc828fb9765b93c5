// Stand-in for Minecraft 1.20.1's ServerPlayer (SRG names): a permission level and its connection.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class ServerPlayer {
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl();
    private final int permissionLevel;
    public ServerPlayer(int permissionLevel) { this.permissionLevel = permissionLevel; }
    public boolean m_20310_(int level) { return permissionLevel >= level; }
}
