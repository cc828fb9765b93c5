// Stand-in for Minecraft 1.20.1's ItemStack (intermediary class_1799): item, count, damage and potion.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    private final class_1792 item;
    private final int count;
    private int damage;
    public class_1842 potion;
    public class_1799(class_1792 item) { this(item, 1); }
    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }
    public boolean method_7960() { return item == null || count <= 0; }
    public class_1792 method_7909() { return item; }
    public int method_7947() { return count; }
    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        copy.potion = potion;
        return copy;
    }
    /**
     * Ignores the Unbreakable tag, which the game also checks.
     */
    public boolean method_7963() { return item != null && item.maxDamage > 0; }
    public int method_7936() { return item == null ? 0 : item.maxDamage; }
    public int method_7919() { return damage; }
    /**
     * Stored as given, negatives included; the game clamps at zero.
     */
    public void method_7974(int damage) { this.damage = damage; }
    @Override public String toString() {
        if (method_7960()) return "empty";
        return count + " " + item + (potion != null ? "[" + class_7923.field_41179.method_10221(potion) + "]" : "") + (damage > 0 ? " (damage " + damage + ")" : "");
    }
}
