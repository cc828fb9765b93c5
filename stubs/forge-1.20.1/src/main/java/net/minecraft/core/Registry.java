// Stand-in for Minecraft 1.20.1's Registry (SRG names): values by id, and the tags as a plain map.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;
import java.util.*;

public class Registry<T> implements Iterable<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();
    private final Map<ResourceLocation, Set<T>> tags = new LinkedHashMap<>();
    public static <T> T register(Registry<T> registry, ResourceLocation id, T value) {
        registry.byId.put(id, value);
        registry.ids.put(value, id);
        return value;
    }
    public ResourceLocation m_7981_(T value) { return ids.get(value); }
    public Optional<T> m_6612_(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }
    /** Tag id to the values in that tag; the stand-in's tags are edited in place. */
    public Map<ResourceLocation, Set<T>> getTags() { return tags; }
    @Override public Iterator<T> iterator() { return byId.values().iterator(); }
}
