// Stand-in for Minecraft 1.21.11's LocalPlayer: its permissions and the chat it received.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.PermissionSet;
import java.util.*;

public record LocalPlayer(PermissionSet permissions, List<Component> chat) {
    public LocalPlayer(PermissionSet permissions) { this(permissions, new ArrayList<>()); }
    public void sendSystemMessage(Component message) { chat.add(message); }
}
