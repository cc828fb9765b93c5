/*
 * Only when the jei mod is loaded, this hooks the start of the game's keyboard handler so that
 * pressing Delete can be taken over by the JEI helper before vanilla handling runs.
 */
package com.cyleria.reliable_recipes.mixin.jei;

import com.cyleria.reliable_recipes.compat.jei.JeiInteractions;
import com.moulberry.mixinconstraints.annotations.IfModLoaded;

import net.minecraft.client.KeyboardHandler;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@IfModLoaded("jei")
@Mixin(KeyboardHandler.class)
public abstract class KeyboardHandlerJeiMixin {
    @Inject(method = "keyPress", at = @At("HEAD"), cancellable = true)
    private void reliableRecipes$onJeiKeyPressed(long window, int key, int scanCode, int action, int modifiers, CallbackInfo ci) {
        // Only the first press counts, not repeats or releases; cancelling when the helper returns
        // true keeps vanilla code from also handling Delete.
        if (action == GLFW.GLFW_PRESS && key == GLFW.GLFW_KEY_DELETE && JeiInteractions.tryDeleteHoveredRecipe()) {
            ci.cancel();
        }
    }
}
