// Stand-in for Minecraft's Window: a fixed size and GUI scale.
package com.mojang.blaze3d.platform;

public record Window(int getScreenWidth, int getScreenHeight, int guiScale) {
    public int getGuiScaledWidth() { return getScreenWidth / guiScale; }
    public int getGuiScaledHeight() { return getScreenHeight / guiScale; }
}
