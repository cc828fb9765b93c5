// Stand-in for Forge's PacketDistributor: ALL players.
package net.minecraftforge.network;

public class PacketDistributor {
    public static final PacketDistributor ALL = new PacketDistributor();
    public record PacketTarget() {}
    public PacketTarget noArg() { return new PacketTarget(); }
}
