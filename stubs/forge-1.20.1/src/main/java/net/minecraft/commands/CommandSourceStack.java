// Stand-in for Minecraft 1.20.1's CommandSourceStack (SRG names): a permission level, the server, and the feedback it got.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import java.util.*;
import java.util.function.Supplier;

/**
 * Feedback goes to a string list; Minecraft's operator-broadcast flag is ignored here.
 */
public class CommandSourceStack {
    public final List<String> feedback = new ArrayList<>();
    private final MinecraftServer server;
    private final int permissionLevel;
    public CommandSourceStack(MinecraftServer server, int permissionLevel) {
        this.server = server;
        this.permissionLevel = permissionLevel;
    }
    public boolean m_6761_(int level) { return permissionLevel >= level; }
    public MinecraftServer m_81377_() { return server; }
    public void m_288197_(Supplier<Component> message, boolean broadcast) { feedback.add(message.get().getString()); }
    public void m_81352_(Component message) { feedback.add("[failure] " + message.getString()); }
}
