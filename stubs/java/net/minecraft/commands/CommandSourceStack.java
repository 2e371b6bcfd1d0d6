// Stand-in of the host (Minecraft 1.21.1): who runs a command (a player or the server console), where, with what permission.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private static final SimpleCommandExceptionType ERROR_NOT_PLAYER =
            new SimpleCommandExceptionType(Component.literal("A player is required to run this command here"));
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Vec3 worldPosition;
    private final int permissionLevel;
    private final ServerPlayer player;

    /** Stand-in constructor: player is null for the server console. */
    public CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 worldPosition, int permissionLevel, ServerPlayer player) {
        this.server = server;
        this.level = level;
        this.worldPosition = worldPosition;
        this.permissionLevel = permissionLevel;
        this.player = player;
    }

    public CommandSourceStack withPermission(int permissionLevel) {
        // This always makes a new object, while Minecraft returns the same source when the level
        // is unchanged.
        return new CommandSourceStack(server, level, worldPosition, permissionLevel, player);
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw ERROR_NOT_PLAYER.create();
        return player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public Vec3 getPosition() {
        return worldPosition;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /** Printed to the server's output (a player's chat is that output here). */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        // allowLogging is ignored here, while Minecraft, when it is true, also broadcasts the
        // message to operators.
        server.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        server.sendSystemMessage(message);
    }
}
