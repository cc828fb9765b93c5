// Stand-in for Minecraft 1.20.1's MinecraftServer (SRG names): its recipes and players.
package net.minecraft.server;

import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Construction, not server start, sets Forge's current server here.
 */
public class MinecraftServer {
    private final RecipeManager recipes = new RecipeManager();
    private final PlayerList players = new PlayerList();
    public MinecraftServer() { ServerLifecycleHooks.currentServer = this; }
    public RecipeManager m_129894_() { return recipes; }
    public PlayerList m_6846_() { return players; }
}
