/*
 * Sets up one Forge channel with three messages that each carry only a recipe id: a client request
 * to delete a recipe, and server broadcasts that a recipe was removed or added, which feed the JEI
 * hooks. register has to run before any send, because CHANNEL stays null until then. Every handler
 * defers its work to the main thread through handle. A delete request that passes the checks
 * stores a removal, records it for undo, reloads the server's recipes and then tells all clients.
 */
package com.cyleria.reliable_recipes.network;

import com.cyleria.reliable_recipes.command.UndoCommand;
import com.cyleria.reliable_recipes.compat.jei.JeiInteractions;
import com.cyleria.reliable_recipes.config.ModConfig;
import com.cyleria.reliable_recipes.config.RecipeConfigIO;
import com.cyleria.reliable_recipes.recipe.RecipeModifier;
import com.cyleria.reliable_recipes.util.legacy.IdCompat;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * The mod's channel: delete (client to server), removed and added (server to client), each
 * carrying a recipe id.
 */
public class PacketHandler {
    /**
     * Both acceptance predicates are VERSION::equals, so a peer whose channel reports any other
     * version string fails them.
     */
    private static final String VERSION = "1";
    /**
     * Null until register runs; ForgePlatformHelper checks for that before using it.
     */
    public static SimpleChannel CHANNEL;

    public record DeleteRecipe(ResourceLocation id) {
    }

    public record RecipeRemoved(ResourceLocation id) {
    }

    public record RecipeAdded(ResourceLocation id) {
    }

    public static void register() {
        CHANNEL = NetworkRegistry.newSimpleChannel(IdCompat.fromNamespaceAndPath("reliable_recipes", "main"),
                () -> VERSION, VERSION::equals, VERSION::equals);
        // The indexes 0, 1 and 2 tell the messages apart on the wire and must be the same on both
        // sides; each encoder writes the id and each decoder reads it back in the same order.
        CHANNEL.registerMessage(0, DeleteRecipe.class, (message, buf) -> buf.m_130085_(message.id()),
                buf -> new DeleteRecipe(buf.m_130281_()),
                (message, context) -> handle(context, () -> deleteRecipe(context.get().getSender(), message.id())));
        // This and the next message run JeiInteractions on the receiving side.
        CHANNEL.registerMessage(1, RecipeRemoved.class, (message, buf) -> buf.m_130085_(message.id()),
                buf -> new RecipeRemoved(buf.m_130281_()),
                (message, context) -> handle(context, () -> JeiInteractions.onRecipeRemoved(message.id())));
        CHANNEL.registerMessage(2, RecipeAdded.class, (message, buf) -> buf.m_130085_(message.id()),
                buf -> new RecipeAdded(buf.m_130281_()),
                (message, context) -> handle(context, () -> JeiInteractions.onRecipeAdded(message.id())));
    }

    /**
     * Queuing the work moves it off the network thread; marking the packet handled tells Forge the
     * message was consumed.
     */
    private static void handle(Supplier<NetworkEvent.Context> context, Runnable work) {
        context.get().enqueueWork(work);
        context.get().setPacketHandled(true);
    }

    /** Acts only for a player with permission level 2 while devMode is on. */
    private static void deleteRecipe(ServerPlayer player, ResourceLocation id) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // A request with no sending player or no running server, or one that fails the check with
        // 2 or arrives while devMode is off, is dropped without a reply.
        if (player == null || server == null || !player.m_20310_(2) || !ModConfig.get().devMode) return;
        // The removal is stored before reload, which rebuilds the removed set from
        // RecipeConfigIO.loadRules, and the broadcast comes last so clients hear of it only after
        // the recipes were resent.
        RecipeConfigIO.addRemoval(id.toString());
        UndoCommand.recordDeletion(id);
        RecipeModifier.reload(server);
        CHANNEL.send(PacketDistributor.ALL.noArg(), new RecipeRemoved(id));
    }
}
