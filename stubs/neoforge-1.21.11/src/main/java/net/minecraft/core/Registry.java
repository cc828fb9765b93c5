// Stand-in for Minecraft 1.21.11's Registry: values by id.
package net.minecraft.core;

import net.minecraft.resources.*;
import java.util.*;

/**
 * Lookups by key match only the key's identifier, and return direct holders.
 */
public class Registry<T> implements Iterable<T> {
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> ids = new IdentityHashMap<>();
    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        registry.byId.put(id, value);
        registry.ids.put(value, id);
        return value;
    }
    public boolean containsKey(Identifier id) { return byId.containsKey(id); }
    public Identifier getKey(T value) { return ids.get(value); }
    public Optional<T> getOptional(Identifier id) { return Optional.ofNullable(byId.get(id)); }
    public Optional<Holder<T>> get(ResourceKey<T> key) { return getOptional(key.identifier()).map(Holder::direct); }
    @Override public Iterator<T> iterator() { return byId.values().iterator(); }
}
