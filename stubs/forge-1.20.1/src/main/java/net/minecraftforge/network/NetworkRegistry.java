// Stand-in for Forge's NetworkRegistry: makes channels and keeps their names.
package net.minecraftforge.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;
import java.util.*;
import java.util.function.*;

public class NetworkRegistry {
    /** The channels this side registered: a server started in this JVM offers these to its clients. */
    public static final Set<ResourceLocation> CHANNELS = new HashSet<>();
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
                                                 Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        CHANNELS.add(name);
        return new SimpleChannel(name);
    }
}
