// Stand-in of the host (Minecraft 1.21.1): chunks waiting to be sent to a player's client, sent a few a tick.
package net.minecraft.server.network;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.Comparator;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;

public class PlayerChunkSender {
    /** How many chunks go to the client each tick, nearest first. */
    public static final int CHUNKS_PER_TICK = 9;
    private final LongSet pendingChunks = new LongOpenHashSet();

    public boolean isPending(long chunkPos) {
        return pendingChunks.contains(chunkPos);
    }

    /** Stand-in: the host marks a LevelChunk. */
    public void markChunkPendingToSend(long chunkPos) {
        pendingChunks.add(chunkPos);
    }

    public void dropChunk(ServerPlayer player, ChunkPos pos) {
        pendingChunks.remove(pos.toLong());
    }

    /** Stand-in: forgets every pending chunk (the client is dropped or starts anew). */
    public void clear() {
        pendingChunks.clear();
    }

    public void sendNextChunks(ServerPlayer player) {
        ChunkPos center = new ChunkPos(player.blockPosition());
        pendingChunks.longStream().boxed()
                .sorted(Comparator.comparingInt(p -> Math.max(Math.abs(ChunkPos.getX(p) - center.x), Math.abs(ChunkPos.getZ(p) - center.z))))
                .limit(CHUNKS_PER_TICK).toList()
                .forEach(pendingChunks::remove);
    }
}
