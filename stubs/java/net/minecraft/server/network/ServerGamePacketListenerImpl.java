// Stand-in of the host (Minecraft 1.21.1): a player's connection; it keeps what is sent and prints the sounds.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.MinecraftServer;

public class ServerGamePacketListenerImpl {
    public final PlayerChunkSender chunkSender = new PlayerChunkSender();
    private final MinecraftServer server;
    private final List<Packet<?>> sent = new ArrayList<>();

    /** Stand-in constructor: the host's also takes the network connection, the player and its cookie. */
    public ServerGamePacketListenerImpl(MinecraftServer server) {
        this.server = server;
    }

    public void send(Packet<?> packet) {
        sent.add(packet);
        if (packet instanceof ClientboundSoundPacket sound) {
            server.sendSystemMessage(Component.literal(String.format(Locale.ROOT, "[sound] %s %s at %.1f %.1f %.1f vol %.2f pitch %.2f",
                    sound.getSound().value().getLocation(), sound.getSource().getName(), sound.getX(), sound.getY(), sound.getZ(),
                    sound.getVolume(), sound.getPitch())));
        }
    }

    /** Stand-in: every packet sent so far, oldest first (a test may clear it). */
    public List<Packet<?>> standInSent() {
        return sent;
    }
}
