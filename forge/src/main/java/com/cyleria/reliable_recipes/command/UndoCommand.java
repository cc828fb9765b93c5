/*
 * Keeps a stack of recipe ids deleted in this session and registers a command that restores the
 * newest one. recordDeletion pushes ids. Undo pops the newest, drops its removal entry from the
 * recipe config, reloads recipes on the server and tells every client the recipe is back.
 */
package com.cyleria.reliable_recipes.command;

import com.cyleria.reliable_recipes.config.RecipeConfigIO;
import com.cyleria.reliable_recipes.network.PacketHandler;
import com.cyleria.reliable_recipes.recipe.RecipeModifier;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.PacketDistributor;

/**
 * /reliable_recipes undo: takes back the last recipe deleted with the Delete key in this server
 * session.
 */
public class UndoCommand {
    /**
     * Held only in memory and last in, first out: push and poll both work at the head.
     */
    private static final Deque<ResourceLocation> DELETIONS = new ArrayDeque<>();

    public static void recordDeletion(ResourceLocation id) {
        DELETIONS.push(id);
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(LiteralArgumentBuilder.<CommandSourceStack>literal("reliable_recipes")
                .requires(source -> source.m_6761_(2))
                .then(LiteralArgumentBuilder.<CommandSourceStack>literal("undo").executes(context -> undo(context.getSource()))));
    }

    private static int undo(CommandSourceStack source) {
        // Poll gives null on an empty deque, so the command reports nothing to undo and returns 0.
        ResourceLocation id = DELETIONS.poll();
        if (id == null) {
            source.m_81352_(Component.translatable("commands.reliable_recipes.undo.nothing"));
            return 0;
        }
        // The removal entry goes before the reload so the reloaded recipes include the restored
        // one. Clients are told only afterwards.
        RecipeConfigIO.removeRemoval(id.toString());
        RecipeModifier.reload(source.m_81377_());
        PacketHandler.CHANNEL.send(PacketDistributor.ALL.noArg(), new PacketHandler.RecipeAdded(id));
        source.m_288197_(() -> Component.translatable("commands.reliable_recipes.undo.success", id), true);
        return 1;
    }
}
