// Stand-in for Minecraft 1.20.1's Registry (intermediary class_2378): values by id.
package net.minecraft;

import java.util.*;

public class class_2378<T> implements Iterable<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        // A repeated id silently replaces the value here; the game's registry rejects duplicates.
        registry.byId.put(id, value);
        registry.ids.put(value, id);
        return value;
    }
    public class_2960 method_10221(T value) { return ids.get(value); }
    public Optional<T> method_17966(class_2960 id) { return Optional.ofNullable(byId.get(id)); }
    @Override public Iterator<T> iterator() { return byId.values().iterator(); }
}
