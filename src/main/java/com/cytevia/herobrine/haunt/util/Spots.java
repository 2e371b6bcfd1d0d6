/*
 * Finds block positions in a server level that fit given rules. Candidate columns are drawn at
 * random on a horizontal ring around a center. Each column is then tested at its heightmap surface
 * or at every floor within a vertical window: the feet and head blocks must be free and the block
 * below must be sturdy ground, and a caller predicate must also pass. Other methods find tree
 * trunks near the surface and scan loaded chunk sections for matching block states. The ring
 * searches check for loaded chunks before reading blocks. Nothing is stored between calls.
 */
package com.cytevia.herobrine.haunt.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public final class Spots {
    private static final int FLOOR_SEARCH_DEPTH = 8;

    private Spots() {
    }

    public static boolean loaded(ServerLevel level, BlockPos pos) {
        // Shifting right by 4 converts block coordinates to chunk coordinates and rounds toward
        // negative infinity, so x = -1 falls in chunk -1.
        return level.hasChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    /**
     * Covers every chunk touched by the square pos plus or minus radius on x and z. With radius 2
     * that is one chunk, or up to four near chunk edges.
     */
    public static boolean loadedAround(ServerLevel level, BlockPos pos, int radius) {
        int minX = (pos.getX() - radius) >> 4;
        int maxX = (pos.getX() + radius) >> 4;
        int minZ = (pos.getZ() - radius) >> 4;
        int maxZ = (pos.getZ() + radius) >> 4;
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                if (!level.hasChunk(x, z)) return false;
            }
        }
        return true;
    }

    public static BlockPos ring(RandomSource random, Vec3 center, double minRadius, double maxRadius, double y) {
        return ring(random, center, minRadius, maxRadius, y, random.nextDouble() * Math.PI * 2.0);
    }

    public static BlockPos ring(RandomSource random, Vec3 center, double minRadius, double maxRadius, double y, double angle) {
        // The radius is uniform in [minRadius, maxRadius]. If maxRadius is less than minRadius,
        // the radius is exactly minRadius.
        double radius = minRadius + random.nextDouble() * Math.max(0.0, maxRadius - minRadius);
        return BlockPos.containing(center.x + Math.cos(angle) * radius, y, center.z + Math.sin(angle) * radius);
    }

    public static boolean free(BlockState state) {
        // Replaceable blocks count as free. Any fluid, including a waterlogged block, does not.
        return (state.isAir() || state.canBeReplaced()) && state.getFluidState().isEmpty();
    }

    public static boolean ground(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Leaves are rejected even when their top face is sturdy.
        return state.isFaceSturdy(level, pos, Direction.UP) && !state.is(BlockTags.LEAVES) && state.getFluidState().isEmpty();
    }

    public static boolean standable(ServerLevel level, BlockPos feet) {
        return free(level.getBlockState(feet)) && free(level.getBlockState(feet.above())) && ground(level, feet.below());
    }

    public static boolean empty(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.getCollisionShape(level, pos).isEmpty() && state.getFluidState().isEmpty();
    }

    public static BlockPos surface(ServerLevel level, int x, int z) {
        // This heightmap gives the first y above the highest motion-blocking non-leaf block, which
        // is the feet height on the ground there. Leaves may still hang above it.
        return new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
    }

    public static Optional<BlockPos> surfaceSpot(ServerLevel level, RandomSource random, Vec3 center, double minRadius, double maxRadius, int tries, Predicate<BlockPos> extra) {
        for (int i = 0; i < tries; i++) {
            BlockPos column = ring(random, center, minRadius, maxRadius, center.y);
            // Columns whose surrounding chunks are not loaded are skipped, but they still use up
            // one of the tries.
            if (!loadedAround(level, column, 2)) continue;
            BlockPos feet = surface(level, column.getX(), column.getZ());
            if (standable(level, feet) && extra.test(feet)) return Optional.of(feet);
        }
        return Optional.empty();
    }

    public static Optional<BlockPos> caveSpot(ServerLevel level, RandomSource random, Vec3 center, double minRadius, double maxRadius, int below, int above, int tries, Predicate<BlockPos> extra) {
        return floorSpot(level, random, center, minRadius, maxRadius, below, above, tries, true, extra);
    }

    public static Optional<BlockPos> floorSpot(ServerLevel level, RandomSource random, Vec3 center, double minRadius, double maxRadius, int below, int above, int tries, boolean covered, Predicate<BlockPos> extra) {
        // The window is clamped to the world. For example, center y 64 with below 10 and above 5
        // gives 54 to 69. minY stays one above the lowest build height so feet.below() is inside
        // the world.
        int minY = Math.max(level.getMinBuildHeight() + 1, Mth.floor(center.y) - below);
        int maxY = Math.min(level.getMaxBuildHeight() - 3, Mth.floor(center.y) + above);
        for (int i = 0; i < tries; i++) {
            BlockPos column = ring(random, center, minRadius, maxRadius, center.y);
            if (!loadedAround(level, column, 2)) continue;
            List<BlockPos> floors = floors(level, column.getX(), column.getZ(), minY, maxY);
            // Shuffling makes the chosen floor random among all floors in the column rather than
            // always the highest.
            Util.shuffle(floors, random);
            for (BlockPos feet : floors) {
                // When covered is true, floors open to the sky are rejected, which keeps only
                // enclosed spots.
                if (covered && level.canSeeSky(feet)) continue;
                if (extra.test(feet)) return Optional.of(feet);
            }
        }
        return Optional.empty();
    }

    /**
     * Lists every standable height in the column from top to bottom, so a cave floor and the
     * surface can both appear.
     */
    public static List<BlockPos> floors(ServerLevel level, int x, int z, int minY, int maxY) {
        List<BlockPos> floors = new ArrayList<>();
        for (int y = maxY; y >= minY; y--) {
            BlockPos feet = new BlockPos(x, y, z);
            if (standable(level, feet)) floors.add(feet);
        }
        return floors;
    }

    /**
     * Returns null unless start has no collision shape and no fluid. It then steps down at most 8
     * times and returns the lowest such empty position that has a non-empty block beneath it. For
     * example, if y 70 and 69 are empty and 68 is solid, the first step moves to 69 and the second
     * returns 69. It returns null if the world bottom is reached or no floor is found within 8
     * blocks.
     */
    public static BlockPos dropToFloor(ServerLevel level, BlockPos start) {
        if (!empty(level, start)) return null;
        BlockPos pos = start;
        for (int i = 0; i < FLOOR_SEARCH_DEPTH; i++) {
            if (!empty(level, pos.below())) return pos;
            pos = pos.below();
            if (pos.getY() <= level.getMinBuildHeight()) return null;
        }
        return null;
    }

    /**
     * Checks every column in the square around center whose horizontal distance lies within
     * [minRadius, maxRadius]. The direction predicate receives the unit horizontal vector from the
     * center to the column.
     */
    public static List<BlockPos> trunks(ServerLevel level, Vec3 center, double minRadius, double maxRadius, Predicate<Vec3> direction) {
        int centerX = Mth.floor(center.x);
        int centerZ = Mth.floor(center.z);
        int radius = Mth.ceil(maxRadius);
        List<BlockPos> trunks = new ArrayList<>();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                double distance = Math.sqrt(dx * dx + dz * dz);
                if (distance < minRadius || distance > maxRadius) continue;
                if (!direction.test(new Vec3(dx / distance, 0.0, dz / distance))) continue;
                int x = centerX + dx;
                int z = centerZ + dz;
                if (!level.hasChunk(x >> 4, z >> 4)) continue;
                // The block just below the heightmap surface must be a log. Because the heightmap
                // ignores leaves, a trunk top under a canopy is still found.
                BlockPos log = surface(level, x, z).below();
                if (!level.getBlockState(log).is(BlockTags.LOGS)) continue;
                // Walk down to the lowest log of the trunk
                while (level.getBlockState(log.below()).is(BlockTags.LOGS)) log = log.below();
                // A trunk is kept only if its lowest log stands on sturdy ground and it is at
                // least two logs tall.
                if (ground(level, log.below()) && level.getBlockState(log.above()).is(BlockTags.LOGS)) {
                    trunks.add(log);
                }
            }
        }
        return trunks;
    }

    /**
     * Climbs contiguous logs from base and returns base itself if there is no log above it.
     */
    public static BlockPos trunkTop(ServerLevel level, BlockPos base) {
        BlockPos top = base;
        while (level.getBlockState(top.above()).is(BlockTags.LOGS)) top = top.above();
        return top;
    }

    /**
     * Returns every position in the box center plus or minus horizontal on x and z, and plus or
     * minus vertical on y, that matches the predicate. The y range is clamped to the build height.
     * Results are grouped by chunk and section, then ordered by y, z and x.
     */
    public static List<BlockPos> scan(ServerLevel level, BlockPos center, int horizontal, int vertical, Predicate<BlockState> predicate) {
        List<BlockPos> found = new ArrayList<>();
        int minX = center.getX() - horizontal;
        int maxX = center.getX() + horizontal;
        int minZ = center.getZ() - horizontal;
        int maxZ = center.getZ() + horizontal;
        int minY = Math.max(level.getMinBuildHeight(), center.getY() - vertical);
        int maxY = Math.min(level.getMaxBuildHeight() - 1, center.getY() + vertical);
        for (int chunkX = minX >> 4; chunkX <= maxX >> 4; chunkX++) {
            for (int chunkZ = minZ >> 4; chunkZ <= maxZ >> 4; chunkZ++) {
                // getChunkNow does not load or generate chunks, so chunks that are not loaded are
                // silently skipped.
                LevelChunk chunk = level.getChunkSource().getChunkNow(chunkX, chunkZ);
                if (chunk == null) continue;
                for (int sectionY = minY >> 4; sectionY <= maxY >> 4; sectionY++) {
                    LevelChunkSection section = chunk.getSection(chunk.getSectionIndexFromSectionY(sectionY));
                    // Skip sections whose palette cannot contain a matching state
                    if (section.hasOnlyAir() || !section.maybeHas(predicate)) continue;
                    // These bounds clip the box to the current chunk and section. For example,
                    // minX -5 in chunk -1 gives x0 = max(-5, -16) = -5.
                    int x0 = Math.max(minX, chunkX << 4);
                    int x1 = Math.min(maxX, (chunkX << 4) + 15);
                    int z0 = Math.max(minZ, chunkZ << 4);
                    int z1 = Math.min(maxZ, (chunkZ << 4) + 15);
                    int y0 = Math.max(minY, sectionY << 4);
                    int y1 = Math.min(maxY, (sectionY << 4) + 15);
                    for (int y = y0; y <= y1; y++) {
                        for (int z = z0; z <= z1; z++) {
                            for (int x = x0; x <= x1; x++) {
                                // Masking with 15 gives the local coordinate within the section,
                                // and this also holds for negative coordinates.
                                if (predicate.test(section.getBlockState(x & 15, y & 15, z & 15))) {
                                    found.add(new BlockPos(x, y, z));
                                }
                            }
                        }
                    }
                }
            }
        }
        return found;
    }
}
