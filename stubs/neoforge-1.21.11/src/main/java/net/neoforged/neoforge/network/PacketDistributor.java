// Stand-in for NeoForge's PacketDistributor: carries a payload through its codec to the other side's handler in this JVM.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {
    /** Dropped when the server lacks the payload's channel. */
    public static void sendToServer(CustomPacketPayload payload) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection.hasChannel(payload.type())) deliver(payload, connection.player());
    }
    /** Reaches the one client of this JVM. */
    public static void sendToAllPlayers(CustomPacketPayload payload) { deliver(payload, null); }
    @SuppressWarnings("unchecked")
    private static <T> void deliver(CustomPacketPayload payload, ServerPlayer sender) {
        PayloadRegistrar.Entry<T> entry = (PayloadRegistrar.Entry<T>) PayloadRegistrar.PAYLOADS.get(payload.type().id());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        entry.codec().encode(buf, (T) payload);
        entry.handler().handle(entry.codec().decode(buf), () -> sender);
    }
}
