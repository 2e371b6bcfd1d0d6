// Stand-in of the host (Minecraft 1.21.1): the client side that game packets are sent to.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
