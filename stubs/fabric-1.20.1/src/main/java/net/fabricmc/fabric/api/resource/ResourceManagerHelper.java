// Stand-in for Fabric API's ResourceManagerHelper: the reload listeners of each resource type.
package net.fabricmc.fabric.api.resource;

import net.minecraft.*;
import java.util.*;

public class ResourceManagerHelper {
    private static final Map<class_3264, ResourceManagerHelper> HELPERS = new EnumMap<>(class_3264.class);
    public final List<IdentifiableResourceReloadListener> listeners = new ArrayList<>();
    public static ResourceManagerHelper get(class_3264 type) { return HELPERS.computeIfAbsent(type, t -> new ResourceManagerHelper()); }
    public void registerReloadListener(IdentifiableResourceReloadListener listener) { listeners.add(listener); }
    /** A reload of these resources, as the game runs it. */
    public void reload(class_3300 manager) {
        for (IdentifiableResourceReloadListener listener : listeners) if (listener instanceof class_4013 synchronous) synchronous.method_14491(manager);
    }
}
