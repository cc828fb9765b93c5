// Stand-in for Minecraft 1.20.1's Item (intermediary class_1792): only its maximum damage.
package net.minecraft;

public class class_1792 {
    final int maxDamage;
    public class_1792(int maxDamage) { this.maxDamage = maxDamage; }
    @Override public String toString() { return String.valueOf(class_7923.field_41178.method_10221(this)); }
}
