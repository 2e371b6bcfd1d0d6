/*
 * Captures a player's haunt state together with facts read from the world at one moment: the phase
 * comes from the saved data, the underground, night and thunder flags from the level, and the home
 * position from Home.of. The helper methods answer from that record, and both random ranges draw
 * on the player's own random source.
 */
package com.cytevia.herobrine.haunt;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * A snapshot of a player's haunt state and surroundings, built once per use.
 */
public record HauntContext(
        ServerPlayer player,
        ServerLevel level,
        HauntData data,
        HauntSession session,
        HauntPhase phase,
        RandomSource random,
        boolean underground,
        boolean night,
        boolean thunder,
        BlockPos home) {

    /** More than this many blocks under the surface column, with no sky light, counts as underground. */
    private static final int UNDERGROUND_DEPTH = 8;

    public static HauntContext of(ServerPlayer player, HauntData data, HauntSession session) {
        ServerLevel level = player.serverLevel();
        BlockPos pos = player.blockPosition();
        int surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.getX(), pos.getZ());
        // Underground needs both zero sky light and a depth of more than eight blocks under the
        // surface column; with the surface at 70, a player at y 61 qualifies, while one at y 62
        // does not, since 62 < 62 fails.
        boolean underground = level.getBrightness(LightLayer.SKY, pos) == 0 && pos.getY() < surface - UNDERGROUND_DEPTH;

        return new HauntContext(
                player,
                level,
                data,
                session,
                data.phase(),
                player.getRandom(),
                underground,
                level.isNight(),
                level.isThundering(),
                Home.of(player, data));
    }

    /** The remembered placed blocks, only in the overworld. */
    public List<BlockPos> placed() {
        // Outside the overworld this returns an empty immutable list; otherwise it builds a fresh
        // list by unpacking each stored long.
        if (level.dimension() != Level.OVERWORLD) return List.of();
        List<BlockPos> positions = new ArrayList<>();
        for (long packed : data.placed()) positions.add(BlockPos.of(packed));
        return positions;
    }

    public Vec3 eye() {
        return player.getEyePosition();
    }

    public Vec3 pos() {
        return player.position();
    }

    /**
     * The spread is clamped at zero, so a max below min always yields min; for example (5.0, 3.0)
     * gives 5.0.
     */
    public double randomBetween(double min, double max) {
        return min + random.nextDouble() * Math.max(0.0, max - min);
    }

    /**
     * Both ends are inclusive: (2, 4) calls nextInt(3) and yields 2 to 4. The bound is kept at
     * least 1, so min > max returns min.
     */
    public int randomBetween(int min, int max) {
        return min + random.nextInt(Math.max(1, max - min + 1));
    }
}
