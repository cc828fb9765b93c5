/*
 * Declares the mod's three payloads and registers their codecs and handlers together under
 * registrar version "1". A client sends DeleteRecipe. The server handler runs on the main thread,
 * checks the sender again, records the id as a removal through RecipeConfigIO, then sends
 * RecipeRemoved to every player. Each client passes that id to JeiInteractions.onRecipeRemoved.
 * RecipeAdded travels the same way and reaches JeiInteractions.onRecipeAdded.
 */
package com.cyleria.reliable_recipes.network;

import com.cyleria.reliable_recipes.compat.jei.JeiInteractions;
import com.cyleria.reliable_recipes.config.ModConfig;
import com.cyleria.reliable_recipes.config.RecipeConfigIO;
import com.cyleria.reliable_recipes.util.CompatUtil;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.item.crafting.Recipe;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * The mod's payloads: delete (client to server, the recipe's key), removed and added (server to
 * client, the recipe's id).
 */
public class RecipePayloads {
    public record DeleteRecipe(ResourceKey<Recipe<?>> key) implements CustomPacketPayload {
        /**
         * NeoForgePlatformHelper.canSendToServer looks for this TYPE on the connection, so it also
         * serves as the test that the server has the mod.
         */
        public static final Type<DeleteRecipe> TYPE = new Type<>(Identifier.fromNamespaceAndPath("reliable_recipes", "delete_recipe"));

        @Override
        public Type<DeleteRecipe> type() {
            return TYPE;
        }
    }

    public record RecipeRemoved(Identifier id) implements CustomPacketPayload {
        public static final Type<RecipeRemoved> TYPE = new Type<>(Identifier.fromNamespaceAndPath("reliable_recipes", "recipe_removed"));

        @Override
        public Type<RecipeRemoved> type() {
            return TYPE;
        }
    }

    public record RecipeAdded(Identifier id) implements CustomPacketPayload {
        public static final Type<RecipeAdded> TYPE = new Type<>(Identifier.fromNamespaceAndPath("reliable_recipes", "recipe_added"));

        @Override
        public Type<RecipeAdded> type() {
            return TYPE;
        }
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        // On the wire the key is only its identifier, and reading rebuilds the key with
        // CompatUtil.recipeKey. enqueueWork moves deleteRecipe off the network thread, so the
        // config write and the broadcast run on the main thread.
        registrar.playToServer(DeleteRecipe.TYPE,
                StreamCodec.<FriendlyByteBuf, DeleteRecipe>of((buf, payload) -> buf.writeIdentifier(payload.key().identifier()),
                        buf -> new DeleteRecipe(CompatUtil.recipeKey(buf.readIdentifier()))),
                (payload, context) -> context.enqueueWork(() -> deleteRecipe(context.player(), payload.key())));
        // Client side: the id goes to the JEI hook on the main thread, and the ItemStack it
        // returns is not used here.
        registrar.playToClient(RecipeRemoved.TYPE,
                StreamCodec.<FriendlyByteBuf, RecipeRemoved>of((buf, payload) -> buf.writeIdentifier(payload.id()), buf -> new RecipeRemoved(buf.readIdentifier())),
                (payload, context) -> context.enqueueWork(() -> JeiInteractions.onRecipeRemoved(payload.id())));
        registrar.playToClient(RecipeAdded.TYPE,
                StreamCodec.<FriendlyByteBuf, RecipeAdded>of((buf, payload) -> buf.writeIdentifier(payload.id()), buf -> new RecipeAdded(buf.readIdentifier())),
                (payload, context) -> context.enqueueWork(() -> JeiInteractions.onRecipeAdded(payload.id())));
    }

    /** Acts only for a game master while devMode is on. */
    private static void deleteRecipe(ServerPlayer player, ResourceKey<Recipe<?>> key) {
        // The client's checks in requestDeletion are repeated here against the server's own view
        // of the player and config. A null player ends the call with nothing written or sent.
        if (player == null || !player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER) || !ModConfig.get().devMode) return;
        // The removal is stored as the id's string form, for example "minecraft:stick".
        RecipeConfigIO.addRemoval(key.identifier().toString());
        // The sender gets this broadcast too, so its own view drops the recipe the same way as
        // every other player's.
        PacketDistributor.sendToAllPlayers(new RecipeRemoved(key.identifier()));
    }
}
