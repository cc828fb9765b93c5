// Stand-in for Minecraft 1.21.11's ServerPlayer: its permissions.
package net.minecraft.server.level;

import net.minecraft.server.permissions.PermissionSet;

public record ServerPlayer(PermissionSet permissions) {}
