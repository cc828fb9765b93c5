// Stand-in for Minecraft 1.20.1's Registries (intermediary class_7923): items and potions.
package net.minecraft;

public class class_7923 {
    public static final class_2378<class_1792> field_41178 = new class_2378<>();
    public static final class_2378<class_1842> field_41179 = new class_2378<>();
    static {
        Object vanillaItems = class_1802.field_8598;
    }
}
