// Stand-in of the host (Minecraft 1.21.1): the server: its levels, players, commands and the tick.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    /** Stand-in: the world spawn, where new players and the console stand. */
    public static final BlockPos SPAWN = new BlockPos(0, 64, 0);
    private static final HolderLookup.Provider REGISTRY_ACCESS = new HolderLookup.Provider() { };
    private final Path serverDirectory;
    private final PrintStream out;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private UUID clientPlayer;
    private boolean running = true;

    /** Stand-in constructor: the overworld and the nether, and the commands registered (RegisterCommandsEvent). */
    public MinecraftServer(Path serverDirectory, PrintStream out) {
        this.serverDirectory = serverDirectory;
        this.out = out;
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public Path getServerDirectory() {
        return serverDirectory;
    }

    public HolderLookup.Provider registryAccess() {
        return REGISTRY_ACCESS;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public boolean isRunning() {
        return running;
    }

    public int getProfilePermissions(GameProfile profile) {
        return playerList.isOp(profile) ? 4 : 0;
    }

    /** The server console: level 4, in the overworld at the spawn, no player. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, overworld(), Vec3.atLowerCornerOf(SPAWN), 4, null);
    }

    /** Everything the server says (feedback, failures, what the players' chat and connections get) is printed. */
    public void sendSystemMessage(Component message) {
        out.println(message.getString());
    }

    /** One tick: levels, then players (each followed by PlayerTickEvent.Post), ServerTickEvent.Post, chunks sent, the client. */
    public void tickServer() {
        levels.values().forEach(ServerLevel::tick);
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            player.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        for (ServerPlayer player : playerList.getPlayers()) {
            playerList.updateChunkTracking(player, false);
            player.connection.chunkSender.sendNextChunks(player);
        }
        if (clientPlayer != null) Minecraft.getInstance().standInTick();
    }

    /** Stand-in: logs a player in by name (offline id), from its saved file or at the spawn. */
    public ServerPlayer standInLogin(String name) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        ServerPlayer player = new ServerPlayer(this, overworld(), profile);
        if (playerList.load(player).isEmpty()) player.moveTo(SPAWN.getX() + 0.5, SPAWN.getY(), SPAWN.getZ() + 0.5, 0.0F, 0.0F);
        playerList.placeNewPlayer(player);
        return player;
    }

    /** Stand-in: the client (Minecraft.getInstance()) plays this player from now on. */
    public void standInJoinClient(ServerPlayer player) {
        clientPlayer = player.getUUID();
        Minecraft.getInstance().standInJoin(player);
    }

    /** Stand-in: the player the client plays, or null while none is logged in. */
    public ServerPlayer standInPlayer() {
        return clientPlayer == null ? null : playerList.getPlayer(clientPlayer);
    }

    /**
     * Stand-in: runs a typed line. A line starting with "/" runs as the client's player, as do the client's own actions
     * (walk, place, ...); any other line runs as the server console.
     */
    public void runLine(String line) {
        String text = line.strip();
        if (text.isEmpty()) return;
        if (text.startsWith("suggest ")) text = line.stripLeading();
        ServerPlayer player = standInPlayer();
        boolean slash = text.startsWith("/");
        String command = slash ? text.substring(1) : text;
        boolean asPlayer = player != null && (slash || StandInCommands.isClientAction(command));
        commands.performPrefixedCommand(asPlayer ? player.createCommandSourceStack() : createCommandSourceStack(), command);
    }

    /** ServerStoppingEvent, then every player logs out (and is saved); the client leaves. */
    public void stopServer() {
        if (!running) return;
        running = false;
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent());
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            if (player.getUUID().equals(clientPlayer)) {
                Minecraft.getInstance().standInLeave();
                clientPlayer = null;
            }
            playerList.remove(player);
        }
    }
}
