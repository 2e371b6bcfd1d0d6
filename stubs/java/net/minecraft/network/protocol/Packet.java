// Stand-in of the host (Minecraft 1.21.1): a message sent over a connection to a listener of type T.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
