// Stand-in for Minecraft 1.20.1's LocalPlayer: a permission level and the chat it received.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;
import java.util.*;

public class LocalPlayer {
    public final List<Component> chat = new ArrayList<>();
    private final int permissionLevel;
    public LocalPlayer(int permissionLevel) { this.permissionLevel = permissionLevel; }
    public boolean hasPermissions(int level) { return permissionLevel >= level; }
    public void sendSystemMessage(Component message) { chat.add(message); }
}
