/*
 * Watches raw key presses before the game's keyboard handler runs: a fresh Delete press is passed
 * to JeiInteractions, and the rest of keyPress is skipped only when that call returns true.
 */
package com.cyleria.reliable_recipes.mixin.jei;

import com.cyleria.reliable_recipes.compat.jei.JeiInteractions;
import com.moulberry.mixinconstraints.annotations.IfModLoaded;

import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The mixin is applied only when a mod with id "jei" is loaded.
 */
@IfModLoaded("jei")
@Mixin(KeyboardHandler.class)
public abstract class KeyboardHandlerJeiMixin {

    @Inject(
            method = "keyPress",
            at = @At("HEAD"),
            cancellable = true
    )
    private void reliableRecipes$onJeiKeyPressed(long win, int action, KeyEvent key, CallbackInfo ci) {
        // Checking for GLFW_PRESS leaves out repeat and release events, so holding Delete triggers
        // one attempt.
        if (action == GLFW.GLFW_PRESS) {
            if (key.key() == GLFW.GLFW_KEY_DELETE) {
                // On false, the key continues through normal handling.
                if (JeiInteractions.tryDeleteHoveredRecipe()) {
                    ci.cancel();
                }
            }
        }
    }
}
