// Stand-in of the host (Minecraft 1.21.1): the client's level holds the entities the server sends this player.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.AABB;

public class ClientLevel {
    private final ServerPlayer player;

    public ClientLevel(ServerPlayer player) {
        this.player = player;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> entityClass, AABB area) {
        return player.serverLevel().getEntitiesOfClass(entityClass, area, this::sent);
    }

    /** An entity reaches this client when it lets itself be sent, is in tracking range and its chunk was sent. */
    private boolean sent(Entity entity) {
        int viewBlocks = player.server.getPlayerList().getViewDistance() * 16;
        double range = Math.min(entity.getType().clientTrackingRange() * 16, viewBlocks);
        double dx = entity.getX() - player.getX();
        double dz = entity.getZ() - player.getZ();
        ChunkPos chunk = new ChunkPos(entity.blockPosition());
        return dx * dx + dz * dz <= range * range && entity.broadcastToPlayer(player)
            && player.getChunkTrackingView().contains(chunk.x, chunk.z, true)
            && !player.connection.chunkSender.isPending(chunk.toLong());
    }
}
