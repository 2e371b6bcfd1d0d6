// Stand-in of the host (Minecraft 1.21.1): a level on the server: its players, loaded chunks, entity ticking, time and weather.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final ServerChunkCache chunkSource;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        this.chunkSource = new ServerChunkCache(this, generator);
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public List<ServerPlayer> players() {
        return players;
    }

    /** Stand-in: the player is now in this level (login, respawn, dimension travel). */
    public void addPlayer(ServerPlayer player) {
        if (players.contains(player)) return;
        players.add(player);
        entities.add(player);
    }

    /** Stand-in: the player left this level. */
    public void removePlayer(ServerPlayer player) {
        players.remove(player);
        entities.remove(player);
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public void setDayTime(long time) {
        dayTime = time;
    }

    /** Stand-in for the weather command: thunder or clear. */
    public void setWeather(boolean thunder) {
        thundering = thunder;
    }

    /** Loaded: some player in this level tracks the chunk. */
    public boolean hasChunk(int x, int z) {
        for (ServerPlayer player : players) if (player.getChunkTrackingView().contains(x, z, true)) return true;
        return false;
    }

    /** Within the simulation distance (in chunks, a square) of a player in this level. */
    public boolean isPositionEntityTicking(BlockPos pos) {
        int range = server.getPlayerList().getSimulationDistance();
        for (ServerPlayer player : players) {
            BlockPos at = player.blockPosition();
            if (Math.abs((at.getX() >> 4) - (pos.getX() >> 4)) <= range && Math.abs((at.getZ() >> 4) - (pos.getZ() >> 4)) <= range) return true;
        }
        return false;
    }

    /** Stand-in for a server tick of this level: time moves on, entities at ticking positions tick (players are ticked by the server), removed ones go. */
    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!(entity instanceof Player) && !entity.isRemoved() && isPositionEntityTicking(entity.blockPosition())) entity.tick();
        }
        entities.removeIf(entity -> entity.isRemoved() && !(entity instanceof Player));
    }
}
