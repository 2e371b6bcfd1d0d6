// Stand-in of the host (Minecraft 1.21.1): a server level's chunks; only those a player's client tracks count as loaded.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    private final ServerLevel level;
    private final ChunkGenerator generator;

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator) {
        this.level = level;
        this.generator = generator;
    }

    /** The chunk if it is loaded, else null (never loads it). */
    public LevelChunk getChunkNow(int x, int z) {
        return level.hasChunk(x, z) ? level.getChunk(x, z) : null;
    }

    public ChunkGenerator getGenerator() {
        return generator;
    }
}
