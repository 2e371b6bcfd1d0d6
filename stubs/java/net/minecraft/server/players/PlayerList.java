// Stand-in of the host (Minecraft 1.21.1): the players on the server, their saved files, view distances, chunk sending.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.StandInCommands;
import net.minecraft.server.level.ChunkTrackingView;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.PlayerChunkSender;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();
    private int viewDistance = 10;
    private int simulationDistance = 10;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer player : players) {
            if (player.getUUID().equals(id)) return player;
        }
        return null;
    }

    public int getViewDistance() {
        return viewDistance;
    }

    public int getSimulationDistance() {
        return simulationDistance;
    }

    public void op(GameProfile profile) {
        ops.add(profile.getId());
    }

    public boolean isOp(GameProfile profile) {
        return ops.contains(profile.getId());
    }

    private Path file(UUID id) {
        return server.getServerDirectory().resolve("playerdata").resolve(id + ".dat");
    }

    /** Reads the player's saved file, if any, into the player (moving it to the saved level). */
    public Optional<CompoundTag> load(ServerPlayer player) {
        Path file = file(player.getUUID());
        if (!Files.exists(file)) return Optional.empty();
        try {
            CompoundTag tag = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
            ServerLevel level = server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(tag.getString("Dimension"))));
            if (level != null) player.setServerLevel(level);
            player.standInLoad(tag);
            return Optional.of(tag);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void save(ServerPlayer player) {
        try {
            Files.createDirectories(file(player.getUUID()).getParent());
            NbtIo.writeCompressed(player.standInSave(), file(player.getUUID()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stand-in signature (the host's also takes the connection): the player joins its level; its chunks are sent at once. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.serverLevel().addPlayer(player);
        updateChunkTracking(player, true);
    }

    /** Logging out: the event, the container closed, the file saved, the player gone from its level. */
    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.closeContainer();
        save(player);
        player.serverLevel().removePlayer(player);
        players.remove(player);
    }

    /**
     * A new player object at the respawn point (a bed still there or a forced point, else the world spawn), keeping the
     * connection, game mode, respawn point and the attachments copied on death.
     */
    public ServerPlayer respawn(ServerPlayer player, boolean keepAllPlayerData) {
        players.remove(player);
        player.serverLevel().removePlayer(player);
        BlockPos spawn = player.getRespawnPosition();
        ServerLevel level = spawn == null ? null : server.getLevel(player.getRespawnDimension());
        boolean lost = level != null && !player.isRespawnForced() && !(level.getBlockState(spawn).getBlock() instanceof BedBlock);
        if (level == null || lost) {
            level = server.overworld();
            spawn = MinecraftServer.SPAWN;
        }
        ServerPlayer fresh = new ServerPlayer(server, level, player.getGameProfile());
        fresh.connection = player.connection;
        fresh.connection.chunkSender.clear();
        fresh.restoreFrom(player, keepAllPlayerData);
        if (lost) fresh.setRespawnPosition(Level.OVERWORLD, null, 0.0F, false, false);
        fresh.moveTo(spawn.getX() + 0.5, StandInCommands.groundY(level, spawn.getX() + 0.5, spawn.getY() + 1.0, spawn.getZ() + 0.5, 0.3),
                spawn.getZ() + 0.5, 0.0F, 0.0F);
        placeNewPlayer(fresh);
        return fresh;
    }

    /**
     * Stand-in for the chunk map: the player's view (the requested distance, at least 2, at most the server's) around
     * its chunk; chunks newly in view (with the outer ring) wait to be sent unless sendAll, those out of view are dropped.
     */
    public void updateChunkTracking(ServerPlayer player, boolean sendAll) {
        ChunkPos center = new ChunkPos(player.blockPosition());
        int radius = Mth.clamp(player.requestedViewDistance(), 2, viewDistance);
        ChunkTrackingView old = player.getChunkTrackingView();
        ChunkTrackingView view = ChunkTrackingView.of(center, radius);
        if (!sendAll && view.equals(old)) return;
        player.setChunkTrackingView(view);
        PlayerChunkSender sender = player.connection.chunkSender;
        if (sendAll) {
            sender.clear();
            return;
        }
        for (int x = center.x - radius - 1; x <= center.x + radius + 1; x++) {
            for (int z = center.z - radius - 1; z <= center.z + radius + 1; z++) {
                if (!old.contains(x, z, true)) sender.markChunkPendingToSend(ChunkPos.asLong(x, z));
            }
        }
        if (!(old instanceof ChunkTrackingView.Positioned before)) return;
        int r = before.viewDistance() + 1;
        for (int x = before.center().x - r; x <= before.center().x + r; x++) {
            for (int z = before.center().z - r; z <= before.center().z + r; z++) {
                if (!view.contains(x, z, true)) sender.dropChunk(player, new ChunkPos(x, z));
            }
        }
    }
}
