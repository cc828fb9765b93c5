// Stand-in for Minecraft 1.20.1's Identifier (intermediary class_2960): namespace method_12836, path method_12832.
package net.minecraft;

public record class_2960(String method_12836, String method_12832) {
    public class_2960 {
        // Throws IllegalArgumentException where the game throws its own
        // InvalidIdentifierException.
        if (!method_12836.matches("[a-z0-9_.-]+") || !method_12832.matches("[a-z0-9_./-]+")) throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + method_12836 + ":" + method_12832);
    }
    public class_2960(String id) { this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1)); }
    @Override public String toString() { return method_12836 + ":" + method_12832; }
}
