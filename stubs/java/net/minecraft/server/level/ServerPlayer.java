// Stand-in of the host (Minecraft 1.21.1): a player on the server: connection, game mode, respawn point, chunk view.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

/**
 * A server player that keeps its game mode, respawn point and chunk view in fields, with several
 * host methods cut down to plain field updates.
 */
public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection;
    public final MinecraftServer server;
    private GameType gameType = GameType.SURVIVAL;
    private int requestedViewDistance = 12;
    private ChunkTrackingView chunkTrackingView = ChunkTrackingView.EMPTY;
    private ResourceKey<Level> respawnDimension = Level.OVERWORLD;
    private BlockPos respawnPosition;
    private boolean respawnForced;

    /** Stand-in constructor: the host's also takes the client's information (here: requestedViewDistance 12). */
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile) {
        super(level, BlockPos.ZERO, 0.0F, gameProfile);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(server);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public void setServerLevel(ServerLevel level) {
        setLevel(level);
    }

    /** The view distance the client asked for in its options. */
    public int requestedViewDistance() {
        return requestedViewDistance;
    }

    public ChunkTrackingView getChunkTrackingView() {
        return chunkTrackingView;
    }

    public void setChunkTrackingView(ChunkTrackingView view) {
        this.chunkTrackingView = view;
    }

    public boolean setGameMode(GameType gameType) {
        if (this.gameType == gameType) return false;
        this.gameType = gameType;
        return true;
    }

    public boolean isSpectator() {
        return gameType == GameType.SPECTATOR;
    }

    public boolean isCreative() {
        return gameType == GameType.CREATIVE;
    }

    public BlockPos getRespawnPosition() {
        return respawnPosition;
    }

    public ResourceKey<Level> getRespawnDimension() {
        return respawnDimension;
    }

    /** Forced: set by a command, kept without a bed there. */
    public boolean isRespawnForced() {
        return respawnForced;
    }

    /**
     * The angle is dropped and no message is sent here, whereas the game stores the angle and,
     * when asked, tells the player the spawn was set.
     */
    public void setRespawnPosition(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        this.respawnPosition = pos == null ? null : pos.immutable();
        this.respawnDimension = pos == null ? Level.OVERWORLD : dimension;
        this.respawnForced = pos != null && forced;
    }

    /**
     * The level argument is ignored, so the player only moves within its current level; the game's
     * version moves it into the given level.
     */
    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        moveTo(x, y, z, yRot, xRot);
        setYHeadRot(yRot);
    }

    /**
     * Messages go to the server console here rather than to this player's client.
     */
    public void sendSystemMessage(Component message) {
        server.sendSystemMessage(message);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, serverLevel(), position(), server.getProfilePermissions(getGameProfile()), this);
    }

    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    /** After a death (keepEverything false) only the copyOnDeath attachments come along. */
    public void restoreFrom(ServerPlayer that, boolean keepEverything) {
        gameType = that.gameType;
        requestedViewDistance = that.requestedViewDistance;
        setRespawnPosition(that.respawnDimension, that.respawnPosition, 0.0F, that.respawnForced, false);
        CompoundTag all = keepEverything ? that.serializeAttachments(server.registryAccess()) : null;
        if (all != null) deserializeAttachments(server.registryAccess(), all);
        if (!keepEverything) that.copyAttachmentsOnDeath(this, server.registryAccess());
    }

    /** Stand-in for the saved player file: position, level, game mode, respawn point and attachments. */
    public CompoundTag standInSave() {
        CompoundTag tag = new CompoundTag();
        tag.putDouble("x", getX());
        tag.putDouble("y", getY());
        tag.putDouble("z", getZ());
        tag.putFloat("yaw", getYRot());
        tag.putFloat("pitch", getXRot());
        tag.putString("Dimension", level().dimension().location().toString());
        tag.putInt("playerGameType", gameType.getId());
        if (respawnPosition != null) {
            tag.putLong("respawn", respawnPosition.asLong());
            tag.putString("respawnDimension", respawnDimension.location().toString());
            tag.putBoolean("respawnForced", respawnForced);
        }
        CompoundTag attachments = serializeAttachments(server.registryAccess());
        if (attachments != null) tag.put("attachments", attachments);
        return tag;
    }

    /** Reads what standInSave wrote; the caller has put the player in the saved level. */
    public void standInLoad(CompoundTag tag) {
        moveTo(tag.getDouble("x"), tag.getDouble("y"), tag.getDouble("z"), tag.getFloat("yaw"), tag.getFloat("pitch"));
        gameType = GameType.byId(tag.getInt("playerGameType"));
        if (tag.contains("respawn")) {
            respawnPosition = BlockPos.of(tag.getLong("respawn"));
            respawnDimension = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(tag.getString("respawnDimension")));
            respawnForced = tag.getBoolean("respawnForced");
        }
        if (tag.contains("attachments")) deserializeAttachments(server.registryAccess(), tag.getCompound("attachments"));
    }
}
