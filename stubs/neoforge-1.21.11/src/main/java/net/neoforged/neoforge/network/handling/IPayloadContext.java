// Stand-in for NeoForge's IPayloadContext: the sending player on the server, null on the client.
package net.neoforged.neoforge.network.handling;

import net.minecraft.server.level.ServerPlayer;

public interface IPayloadContext {
    ServerPlayer player();
    default void enqueueWork(Runnable work) { work.run(); }
}
