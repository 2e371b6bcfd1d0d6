/*
 * Answers visibility questions between players and points or blocks. facing gives the cosine of
 * the angle between a player's look vector and the direction to a target. lineOfSight raycasts
 * from the eye against visual block shapes and ignores fluids. onScreen, focused and couldSee pair
 * a cosine threshold with a raycast. hiddenFromAll and noneWithin apply those tests to every
 * player in a level. couldSee takes its range from ViewBand.renderDistance.
 */
package com.cytevia.herobrine.haunt.util;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class Sight {
    /**
     * These thresholds are cosines, so a point passes when facing is strictly greater. The
     * half-angles are 70, 12 and 75 degrees, giving cosines of about 0.342, 0.978 and 0.259.
     */
    public static final double SCREEN_COS = Math.cos(Math.toRadians(70.0));
    public static final double FOCUS_COS = Math.cos(Math.toRadians(12.0));
    public static final double AWARE_COS = Math.cos(Math.toRadians(75.0));
    private static final double PLAYER_SCAN_RANGE = 192.0;

    private Sight() {
    }

    public static double facing(Player player, Vec3 target) {
        Vec3 direction = target.subtract(player.getEyePosition());
        // A target less than about 0.001 blocks from the eye counts as straight ahead. This avoids
        // normalizing a zero vector.
        if (direction.lengthSqr() < 1.0E-6) return 1.0;
        // Both vectors are unit length, so the result is 1 dead ahead, 0 at right angles and -1
        // directly behind.
        return player.getViewVector(1.0F).dot(direction.normalize());
    }

    public static boolean lineOfSight(Player player, Vec3 target) {
        return player.level().clip(new ClipContext(player.getEyePosition(), target, ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, player)).getType() == HitResult.Type.MISS;
    }

    public static boolean lineOfSight(Player player, BlockPos pos) {
        BlockHitResult hit = player.level().clip(new ClipContext(player.getEyePosition(), Vec3.atCenterOf(pos), ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, player));
        // A ray aimed at a block's center usually stops on that block itself, so a hit on pos
        // still counts as seen.
        return hit.getType() == HitResult.Type.MISS || hit.getBlockPos().equals(pos);
    }

    /**
     * Returns true if any point passes. With no points it returns false.
     */
    public static boolean onScreen(Player player, Vec3... points) {
        for (Vec3 point : points) {
            if (facing(player, point) > SCREEN_COS && lineOfSight(player, point)) return true;
        }
        return false;
    }

    public static boolean focused(Player player, Vec3 point) {
        return facing(player, point) > FOCUS_COS && lineOfSight(player, point);
    }

    public static boolean couldSee(ServerPlayer player, BlockPos pos) {
        Vec3 center = Vec3.atCenterOf(pos);
        // The range is 16 blocks past render distance. For example, 10 chunks gives 160 + 16 = 176
        // blocks.
        double range = ViewBand.renderDistance(player) + 16.0;
        if (player.getEyePosition().distanceToSqr(center) > range * range) return false;
        if (facing(player, center) <= AWARE_COS) return false;
        // The second ray aims 1.1 blocks above the block's base, just over its top face, so a
        // block whose center is hidden can still count when its top is exposed.
        return lineOfSight(player, pos) || lineOfSight(player, center.add(0.0, 0.6, 0.0));
    }

    /**
     * Any player nearer than minDistance makes this false, whether or not they could see. Players
     * 192 or more blocks away are not raycast. With no players it returns true.
     */
    public static boolean hiddenFromAll(ServerLevel level, BlockPos pos, double minDistance) {
        Vec3 center = Vec3.atCenterOf(pos);
        for (ServerPlayer player : level.players()) {
            double distance = player.position().distanceTo(center);
            if (distance < minDistance) return false;
            if (distance < PLAYER_SCAN_RANGE && couldSee(player, pos)) return false;
        }
        return true;
    }

    public static boolean noneWithin(ServerLevel level, BlockPos pos, double distance) {
        Vec3 center = Vec3.atCenterOf(pos);
        for (ServerPlayer player : level.players()) {
            // The squared comparison avoids a square root. Because the test is strict, a player
            // exactly at the given distance does not block.
            if (player.position().distanceToSqr(center) < distance * distance) return false;
        }
        return true;
    }
}
