// Stand-in for Minecraft 1.21.11's FriendlyByteBuf: a queue of written values.
package net.minecraft.network;

import net.minecraft.resources.Identifier;
import java.util.*;

public class FriendlyByteBuf {
    private final Queue<String> data = new ArrayDeque<>();
    public FriendlyByteBuf writeIdentifier(Identifier id) {
        data.add(id.toString());
        return this;
    }
    public Identifier readIdentifier() { return Identifier.parse(data.remove()); }
}
