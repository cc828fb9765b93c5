// Stand-in for Minecraft 1.20.1's Ingredient (intermediary class_1856): a list of accepted items.
package net.minecraft;

import java.util.List;

public record class_1856(List<class_1792> items) {
    public static class_1856 method_8091(class_1792... items) { return new class_1856(List.of(items)); }
    public boolean method_8103() { return items.isEmpty(); }
    public boolean method_8093(class_1799 stack) { return stack != null && items.contains(stack.method_7909()); }
    public class_1799[] method_8105() { return items.stream().map(class_1799::new).toArray(class_1799[]::new); }
}
