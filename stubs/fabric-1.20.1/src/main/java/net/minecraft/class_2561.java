// Stand-in for Minecraft 1.20.1's Text (intermediary class_2561): plain text.
package net.minecraft;

public record class_2561(String method_10851) {
    public static class_2561 method_43470(String text) { return new class_2561(text); }
}
