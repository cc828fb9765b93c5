// Stand-in for Minecraft 1.20.1's ClientboundUpdateRecipesPacket: the recipes sent to a client.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.crafting.Recipe;
import java.util.*;

public record ClientboundUpdateRecipesPacket(List<Recipe<?>> recipes) implements Packet<Object> {
    public ClientboundUpdateRecipesPacket(Collection<Recipe<?>> recipes) { this(List.copyOf(recipes)); }
}
