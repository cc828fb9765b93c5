// Stand-in for Minecraft 1.20.1's FriendlyByteBuf (SRG names): a queue of written values.
package net.minecraft.network;

import net.minecraft.resources.ResourceLocation;
import java.util.*;

public class FriendlyByteBuf {
    private final Queue<String> data = new ArrayDeque<>();
    public FriendlyByteBuf m_130085_(ResourceLocation id) {
        data.add(id.toString());
        return this;
    }
    public ResourceLocation m_130281_() { return new ResourceLocation(data.remove()); }
}
