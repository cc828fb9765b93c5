// Stand-in for Minecraft 1.20.1's RegistryAccess.
package net.minecraft.core;

public class RegistryAccess {
    public static final RegistryAccess f_243945_ = new RegistryAccess();
}
