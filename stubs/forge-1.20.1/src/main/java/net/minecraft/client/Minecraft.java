// Stand-in for Minecraft 1.20.1's client (SRG names for the JEI plugin, Mojang names for JeiInteractions).
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import java.util.*;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Window window = new Window(1920, 1080, 4);
    public final MouseHandler mouseHandler = new MouseHandler();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    public Screen screen;
    public LocalPlayer player;
    public ClientPacketListener connection;
    public static Minecraft m_91087_() { return INSTANCE; }
    public static Minecraft getInstance() { return INSTANCE; }
    /** Queues the task for the next {@link #runTasks()}, as the client thread does. */
    public void m_6937_(Runnable task) { tasks.add(task); }
    public void runTasks() { while (!tasks.isEmpty()) tasks.poll().run(); }
    public Window getWindow() { return window; }
    public ClientPacketListener getConnection() { return connection; }
    public void setScreen(Screen screen) { this.screen = screen; }
}
