/*
 * Loads the removal rules once at startup, registers the mod's commands each time a command
 * dispatcher is built, and attaches a resource reload listener with a fixed id.
 */
package com.cyleria.reliable_remover;

import com.cyleria.reliable_remover.command.ReliableRemoverCommands;
import com.cyleria.reliable_remover.config.ReloadListener;
import com.cyleria.reliable_remover.config.RuleManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_2960;
import net.minecraft.class_3264;

public class ReliableRemoverMod implements ModInitializer {

    @Override
    public void onInitialize() {
        // Rules are loaded before the command and reload callbacks are registered, so they are in
        // place before either can fire.
        RuleManager.load();

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                ReliableRemoverCommands.register(dispatcher)
        );

        ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(new FabricReloadListener());
    }

    /**
     * Adds only the identifier that Fabric's identifiable listener interface requires, and
     * inherits all reload behaviour from ReloadListener.
     */
    private static class FabricReloadListener extends ReloadListener implements IdentifiableResourceReloadListener {
        @Override
        public class_2960 getFabricId() {
            return new class_2960("reliable_remover", "reload_listener");
        }
    }
}
