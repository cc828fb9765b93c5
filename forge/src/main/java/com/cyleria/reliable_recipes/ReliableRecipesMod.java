/*
 * Mod entry point that applies tag and recipe modifications. On server start and on a server-side
 * data reload it resets recipe modifications, applies tag modifications, applies recipe
 * modifications to the value from m_129894_, and then sends every connected player an updated
 * recipe packet. When a client receives tags, only tag modifications are reapplied.
 */
package com.cyleria.reliable_recipes;

import com.cyleria.reliable_recipes.command.UndoCommand;
import com.cyleria.reliable_recipes.network.PacketHandler;
import com.cyleria.reliable_recipes.recipe.RecipeModifier;
import com.cyleria.reliable_recipes.recipe.TagModifier;

import net.minecraft.network.protocol.game.ClientboundUpdateRecipesPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod("reliable_recipes")
public class ReliableRecipesMod {

    public ReliableRecipesMod() {
        CommonClass.init();
        MinecraftForge.EVENT_BUS.register(this);
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::commonSetup);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        PacketHandler.register();
    }

    @SubscribeEvent
    public void registerCommands(RegisterCommandsEvent event) {
        // Adds the undo command each time commands are registered.
        UndoCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        MinecraftServer server = event.getServer();
        if (server != null) {
            RecipeModifier.reset();
            TagModifier.apply();
            // Tags are applied before recipes, and reset runs before both, so each pass starts
            // from a reset state.
            RecipeModifier.apply(server.m_129894_());
            // Each player in m_11314_ gets a ClientboundUpdateRecipesPacket built from the same
            // object RecipeModifier just changed.
            server.m_6846_().m_11314_().forEach(player -> player.f_8906_.m_9829_(new ClientboundUpdateRecipesPacket(server.m_129894_().m_44051_())));
        }
    }

    /**
     * LOWEST priority makes this handler run after higher-priority handlers of the same event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onTagsUpdated(TagsUpdatedEvent event) {
        if (event.getUpdateCause() == TagsUpdatedEvent.UpdateCause.CLIENT_PACKET_RECEIVED) {
            // On the client side only tags are reapplied.
            TagModifier.apply();
        }
        else if (event.getUpdateCause() == TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD) {
            // Only handle data reloads running on the server's main thread
            if (!Thread.currentThread().getName().equals("Server thread")) return;
            // With no running server, nothing is applied.
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server != null) {
                RecipeModifier.reset();
                TagModifier.apply();
                RecipeModifier.apply(server.m_129894_());
                server.m_6846_().m_11314_().forEach(player -> player.f_8906_.m_9829_(new ClientboundUpdateRecipesPacket(server.m_129894_().m_44051_())));
            }
        }
    }
}
