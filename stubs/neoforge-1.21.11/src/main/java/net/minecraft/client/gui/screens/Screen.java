// Stand-in for Minecraft 1.21.11's Screen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;

public class Screen {
    public void onClose() { Minecraft.getInstance().setScreen(null); }
}
