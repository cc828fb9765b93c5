/*
 * Registers the /reliable_remover reload command in Brigadier. Running it rereads settings and
 * rules through RuleManager.load and reports the rule count to the source.
 */
package com.cyleria.reliable_remover.command;

import com.cyleria.reliable_remover.config.RuleManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.class_2168;
import net.minecraft.class_2561;

/**
 * /reliable_remover reload (permission level 2): reads the rules again.
 */
public class ReliableRemoverCommands {
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(LiteralArgumentBuilder.<class_2168>literal("reliable_remover")
                .requires(source -> source.method_9259(2))
                .then(LiteralArgumentBuilder.<class_2168>literal("reload").executes(context -> {
                    int count = RuleManager.load();
                    context.getSource().method_9226(() -> class_2561.method_43470("Reliable Remover: read " + count + " rules"), true);
                    // The count is also the command's result, for example 2 for two globs. A
                    // missing or unreadable rule file gives 0.
                    return count;
                })));
    }
}
