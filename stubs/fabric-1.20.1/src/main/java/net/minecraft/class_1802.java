// Stand-in for Minecraft 1.20.1's Items (intermediary class_1802): the ones the mod's code names.
package net.minecraft;

public class class_1802 {
    public static final class_1792 field_8598 = register("enchanted_book");
    public static final class_1792 field_8574 = register("potion");
    public static final class_1792 field_8436 = register("splash_potion");
    public static final class_1792 field_8150 = register("lingering_potion");
    private static class_1792 register(String path) { return class_2378.method_10230(class_7923.field_41178, new class_2960("minecraft", path), new class_1792(0)); }
}
