// Stand-in for Minecraft 1.20.1's ServerGamePacketListenerImpl (SRG names): keeps the packets sent to its player.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import java.util.*;

public class ServerGamePacketListenerImpl {
    public final List<Packet<?>> sent = new ArrayList<>();
    public void m_9829_(Packet<?> packet) { sent.add(packet); }
}
