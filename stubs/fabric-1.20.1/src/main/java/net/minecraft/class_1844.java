// Stand-in for Minecraft 1.20.1's PotionUtil (intermediary class_1844).
package net.minecraft;

public class class_1844 {
    public static class_1799 method_8061(class_1799 stack, class_1842 potion) {
        stack.potion = potion;
        return stack;
    }
}
