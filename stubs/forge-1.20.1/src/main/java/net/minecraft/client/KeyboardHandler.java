// Stand-in for Minecraft 1.20.1's KeyboardHandler: runs the mixins at the head of keyPress, then counts the press as vanilla-handled.
package net.minecraft.client;

import standin.Mixins;

public class KeyboardHandler {
    public int vanillaHandled;
    public void keyPress(long window, int key, int scanCode, int action, int modifiers) {
        if (Mixins.call(this, "keyPress", window, key, scanCode, action, modifiers)) return;
        vanillaHandled++;
    }
}
