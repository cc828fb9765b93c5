// Stand-in for Minecraft 1.21.11's Permission: a command level.
package net.minecraft.server.permissions;

public record Permission(int level) {}
