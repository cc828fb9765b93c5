/*
 * Removes hidden item stacks from a creative tab's contents each time the tab builds them, just
 * before its search tree is rebuilt. The work is gated by a config flag, and each stack is tested
 * with RuleManager.isHidden.
 */
package com.cyleria.reliable_remover.mixin.minecraft;

import com.cyleria.reliable_remover.config.ModConfig;
import com.cyleria.reliable_remover.config.RuleManager;

import java.util.Collection;
import java.util.Set;

import net.minecraft.class_1761;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_1761.class, priority = 10000)
public abstract class CreativeModeTabMixin {
    @Shadow private Collection<class_1799> field_40859;
    @Shadow private Set<class_1799> field_40860;

    /**
     * The injection point is the rebuildSearchTree call inside buildContents, so both stack
     * collections are already filled when this runs and the rebuild sees only the stacks that
     * remain.
     */
    @Inject(method = "buildContents", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/CreativeModeTab;rebuildSearchTree()V"))
    private void reliable_remover$filterCreativeTabs(class_1761.class_8128 parameters, CallbackInfo ci) {
        if (!ModConfig.get().removeItemsFromCreativeTabs) return;

        // Each field is null-checked on its own, so a null collection does not stop the set from
        // being filtered.
        if (this.field_40859 != null) {
            this.field_40859.removeIf(RuleManager::isHidden);
        }
        if (this.field_40860 != null) {
            this.field_40860.removeIf(RuleManager::isHidden);
        }
    }
}
