// Stand-in for Minecraft 1.21.11's PermissionSet: a command level.
package net.minecraft.server.permissions;

public record PermissionSet(int level) {
    public boolean hasPermission(Permission permission) { return level >= permission.level(); }
}
