// Stand-in for Minecraft 1.21.11's KeyboardHandler: runs the mixins at the head of keyPress, then counts the press as vanilla-handled.
package net.minecraft.client;

import net.minecraft.client.input.KeyEvent;
import standin.Mixins;

public class KeyboardHandler {
    public int vanillaHandled;
    public void keyPress(long window, int action, KeyEvent event) { if (!Mixins.call(this, "keyPress", window, action, event)) vanillaHandled++; }
}
