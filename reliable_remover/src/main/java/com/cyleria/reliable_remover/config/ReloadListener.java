package com.cyleria.reliable_remover.config;

import net.minecraft.class_3300;
import net.minecraft.class_4013;

/**
 * Reads the rules again on every reload of the resources it is registered for.
 */
public class ReloadListener implements class_4013 {
    @Override
    public void method_14491(class_3300 manager) {
        RuleManager.load();
    }
}
