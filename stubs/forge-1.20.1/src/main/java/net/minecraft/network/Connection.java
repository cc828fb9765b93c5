// Stand-in for Minecraft's Connection: the server's player at the other end and the channels the server has.
package net.minecraft.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import java.util.Set;

public record Connection(ServerPlayer player, Set<ResourceLocation> channels) {}
