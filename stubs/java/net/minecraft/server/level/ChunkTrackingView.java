// Stand-in of the host (Minecraft 1.21.1): the chunks a player's client keeps, a square around its chunk.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;

public interface ChunkTrackingView {
    ChunkTrackingView EMPTY = (x, z, includeOuter) -> false;

    /** The outer ring (one chunk beyond the view distance) is sent but not drawn. */
    boolean contains(int x, int z, boolean includeOuter);

    static ChunkTrackingView of(ChunkPos center, int viewDistance) {
        return new Positioned(center, viewDistance);
    }

    record Positioned(ChunkPos center, int viewDistance) implements ChunkTrackingView {
        @Override
        public boolean contains(int x, int z, boolean includeOuter) {
            int range = viewDistance + (includeOuter ? 1 : 0);
            return Math.abs(x - center.x) <= range && Math.abs(z - center.z) <= range;
        }
    }
}
