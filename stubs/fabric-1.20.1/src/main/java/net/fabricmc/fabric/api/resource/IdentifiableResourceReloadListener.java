// Stand-in for Fabric API's IdentifiableResourceReloadListener.
package net.fabricmc.fabric.api.resource;

import net.minecraft.*;

public interface IdentifiableResourceReloadListener extends class_3302 {
    class_2960 getFabricId();
}
