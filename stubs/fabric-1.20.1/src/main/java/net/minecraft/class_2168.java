// Stand-in for Minecraft 1.20.1's ServerCommandSource (intermediary class_2168): a permission level and the feedback it got.
package net.minecraft;

import java.util.*;
import java.util.function.Supplier;

public record class_2168(int permissionLevel, List<String> feedback) {
    public class_2168(int permissionLevel) { this(permissionLevel, new ArrayList<>()); }
    public boolean method_9259(int level) { return permissionLevel >= level; }
    public void method_9226(Supplier<class_2561> message, boolean broadcast) { feedback.add(message.get().method_10851()); }
}
