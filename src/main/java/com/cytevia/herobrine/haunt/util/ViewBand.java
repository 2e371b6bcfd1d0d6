/*
 * Derives distances from a player's effective view distance and the server's settings, and checks
 * whether the chunks around a position have already been sent to that player.
 */
package com.cytevia.herobrine.haunt.util;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;

public final class ViewBand {
    private static final double MAX_SIGHTING_DISTANCE = 156.0;

    private ViewBand() {
    }

    public static int viewChunks(ServerPlayer player) {
        // Uses the smaller of the client's requested and the server's view distance, but never
        // less than 2 chunks.
        return Math.max(2, Math.min(player.requestedViewDistance(), player.server.getPlayerList().getViewDistance()));
    }

    public static double renderDistance(ServerPlayer player) {
        return Math.max(viewChunks(player) * 16.0, 32.0);
    }

    public static double fogStart(ServerPlayer player) {
        double rd = renderDistance(player);
        // For example, 12 chunks gives 192 - clamp(19.2, 4, 64) = 172.8 blocks.
        return rd - Mth.clamp(rd / 10.0, 4.0, 64.0);
    }

    public static double maxSightingDistance(ServerPlayer player) {
        double simulation = player.server.getPlayerList().getSimulationDistance() * 16.0 - 8.0;
        // For example, render distance 160 and simulation distance 10 give min(156, 152, 156) =
        // 152.
        return Math.min(Math.min(renderDistance(player) - 4.0, simulation), MAX_SIGHTING_DISTANCE);
    }

    private static boolean chunkSent(ServerPlayer player, int chunkX, int chunkZ, boolean includeOuter) {
        return player.getChunkTrackingView().contains(chunkX, chunkZ, includeOuter)
                && !player.connection.chunkSender.isPending(ChunkPos.asLong(chunkX, chunkZ));
    }

    /**
     * The center chunk must be tracked without counting the outer ring, while all nine chunks of
     * the 3x3 may count it. No chunk may still be pending to send.
     */
    public static boolean areaVisible(ServerPlayer player, BlockPos pos) {
        int chunkX = pos.getX() >> 4;
        int chunkZ = pos.getZ() >> 4;
        if (!chunkSent(player, chunkX, chunkZ, false)) return false;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (!chunkSent(player, chunkX + dx, chunkZ + dz, true)) return false;
            }
        }
        return true;
    }
}
