// Stand-in for Forge's SimpleChannel: carries a message through its encoder and decoder to the other side's handler in this JVM.
package net.minecraftforge.network.simple;

import net.minecraft.client.Minecraft;
import net.minecraft.network.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.*;
import java.util.*;
import java.util.function.*;

/**
 * Delivery calls the other side's handler synchronously in this JVM, and registerMessage's index
 * and send's target are ignored.
 */
public class SimpleChannel {
    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        void deliver(Object message, ServerPlayer sender) {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            encoder.accept((M) message, buf);
            handler.accept(decoder.apply(buf), () -> new NetworkEvent.Context(sender));
        }
    }
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();
    public SimpleChannel(ResourceLocation name) { this.name = name; }
    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.put(type, new Message<>(encoder, decoder, handler));
    }
    public boolean isRemotePresent(Connection connection) { return connection.channels().contains(name); }
    /** Dropped when the server lacks this channel. */
    public <M> void sendToServer(M message) {
        Connection connection = Minecraft.getInstance().getConnection().getConnection();
        if (isRemotePresent(connection)) messages.get(message.getClass()).deliver(message, connection.player());
    }
    /** Reaches the one client of this JVM. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) { messages.get(message.getClass()).deliver(message, null); }
}
