// Stand-in for NeoForge's PayloadRegistrar: keeps each payload's codec and handler, and the channels this side has.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import java.util.*;

public class PayloadRegistrar {
    public record Entry<T>(StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {}
    /** The channels this side registered: a server started in this JVM offers these to its clients. */
    public static final Set<Identifier> CHANNELS = new HashSet<>();
    public static final Map<Identifier, Entry<?>> PAYLOADS = new HashMap<>();
    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        CHANNELS.add(type.id());
        PAYLOADS.put(type.id(), new Entry<>(codec, handler));
        return this;
    }
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return playToServer(type, codec, handler);
    }
}
