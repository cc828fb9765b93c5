// Stand-in for Minecraft 1.21.11's MouseHandler: the cursor in window pixels.
package net.minecraft.client;

public class MouseHandler {
    public double xpos;
    public double ypos;
    public double xpos() { return xpos; }
    public double ypos() { return ypos; }
}
