// Stand-in of the host (Minecraft 1.21.1): the client's own player, seen through its server player.
package net.minecraft.client.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;

public class LocalPlayer {
    private final ServerPlayer player;

    public LocalPlayer(ServerPlayer player) {
        this.player = player;
    }

    public AABB getBoundingBox() {
        return player.getBoundingBox();
    }
}
