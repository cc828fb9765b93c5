// Stand-in for Minecraft 1.20.1's MinecraftClient (intermediary class_310): the task queue and the connection.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    public class_634 connection;
    public static class_310 method_1551() { return INSTANCE; }
    /** Queues the task for the next {@link #runTasks()}, as the client thread does. */
    public void method_18858(Runnable task) { tasks.add(task); }
    public void runTasks() {
        while (!tasks.isEmpty()) tasks.poll().run();
    }
    public class_634 method_1562() { return connection; }
}
