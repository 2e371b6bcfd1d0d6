package com.cytevia.herobrine.haunt;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Where a player lives: the bed they respawn at, or where their placed blocks cluster.
 */
public final class Home {
    private Home() {
    }

    /**
     * The respawn position when it lies in the player's level, else the centre of the placed
     * blocks in the overworld, else null.
     */
    public static BlockPos of(ServerPlayer player, HauntData data) {
        BlockPos bed = player.getRespawnPosition();
        if (bed != null && player.getRespawnDimension() == player.level().dimension()) return bed;
        // Placed positions carry no dimension, so they only count in the overworld.
        return player.level().dimension() == Level.OVERWORLD ? data.placedHome() : null;
    }
}
