/*
 * Carries out cave griefs around a haunted player: removing torches behind them, turning one
 * hidden torch into a redstone torch, and carving tunnels into stone walls, either step by step
 * through a job runner or all at once. Each public method takes a HauntContext and a variant and
 * returns an Outcome: ok with a position, or fail with a reason. Candidates come from Spots scans
 * or ring samples and are then filtered by distance, facing, home radius and Sight.hiddenFromAll
 * checks. Tunnel starts are tried per sampled column, per floor in that column, then per
 * horizontal direction.
 */
package com.cytevia.herobrine.haunt.event;

import com.cytevia.herobrine.Config;
import com.cytevia.herobrine.haunt.HauntContext;
import com.cytevia.herobrine.haunt.Outcome;
import com.cytevia.herobrine.haunt.job.JobRunner;
import com.cytevia.herobrine.haunt.job.TunnelJob;
import com.cytevia.herobrine.haunt.util.RedstoneSafety;
import com.cytevia.herobrine.haunt.util.Sight;
import com.cytevia.herobrine.haunt.util.Spots;

import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RedstoneWallTorchBlock;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class CaveGriefs {

    private static final int TORCH_VERTICAL = 8;
    private static final int SWAP_RADIUS = 32;
    private static final int SWAP_VERTICAL = 12;
    private static final double SWAP_MIN_DISTANCE = 16;
    /**
     * Torches with a Sight.facing value above this are dropped, so only those scoring at or below
     * -0.2 count as behind the player.
     */
    private static final double BEHIND = -0.2;
    /**
     * About 0.819: a direction whose flat step has a dot product with the direction to the player
     * above this points within 35 degrees of the player and is skipped.
     */
    private static final double TUNNEL_AWAY_COS = Math.cos(Math.toRadians(35));

    /**
     * Number of ring columns findStart samples before it gives up.
     */
    private static final int START_TRIES = 96;

    private CaveGriefs() {}

    private static boolean torch(BlockState state) {
        return state.getBlock() instanceof TorchBlock;
    }

    public static Outcome torchVanish(HauntContext ctx, String variant) {
        ServerLevel level = ctx.level();

        double min = Config.TORCH_MIN_DISTANCE.get();
        double max = Config.TORCH_MAX_DISTANCE.get();

        // The scan radius rounds max up, so a max of 20.5 scans 21 blocks; the exact distance band
        // is enforced by the filter below.
        List<BlockPos> torches = Spots.scan(
                level, ctx.player().blockPosition(), (int) Math.ceil(max), TORCH_VERTICAL, CaveGriefs::torch);

        // keep only torches in range, behind the player, away from home and unseen by anyone
        torches.removeIf(pos -> {
            Vec3 center = Vec3.atCenterOf(pos);
            double distance = center.distanceTo(ctx.eye());
            if (distance < min || distance > max) return true;
            if (Sight.facing(ctx.player(), center) > BEHIND) return true;
            if (ctx.home() != null && pos.closerThan(ctx.home(), Config.HOME_SAFE_RADIUS.get())) return true;
            return !Sight.hiddenFromAll(level, pos, min);
        });

        if (torches.isEmpty()) {
            return Outcome.fail("no torches behind you between " + (int) min + " and " + (int) max + " blocks");
        }

        // farthest torches go out first
        torches.sort(Comparator.comparingDouble(pos -> -pos.distToCenterSqr(ctx.pos())));

        // Removes between 1 and TORCH_REMOVE_MAX torches, capped by how many survived the filter;
        // with a max of 3, nextInt returning 2 gives 3 torches if at least 3 remain.
        int count = Math.min(torches.size(), 1 + ctx.random().nextInt(Config.TORCH_REMOVE_MAX.get()));

        for (int i = 0; i < count; i++) {
            level.setBlock(torches.get(i), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            // Drops each removed position from the player's placed-block record.
            ctx.data().forgetPlaced(torches.get(i));
        }

        // The reported position is the farthest removed torch, which is first after sorting.
        return Outcome.ok(count + " torch(es) behind you went out", torches.getFirst());
    }

    public static Outcome redstoneTorch(HauntContext ctx, String variant) {
        ServerLevel level = ctx.level();

        List<BlockPos> torches = Spots.scan(
                level, ctx.player().blockPosition(), SWAP_RADIUS, SWAP_VERTICAL, CaveGriefs::torch);
        // Adds torches the player placed that lie outside the scan box, provided they are loaded
        // and still a torch; the contains check keeps duplicates out of the list.
        for (BlockPos pos : ctx.placed()) {
            if (Spots.loaded(level, pos) && torch(level.getBlockState(pos)) && !torches.contains(pos)) {
                torches.add(pos);
            }
        }

        // A candidate stays only if its area within 2 blocks is loaded, it is hidden from everyone
        // beyond 16 blocks, and RedstoneSafety accepts it.
        torches.removeIf(pos -> !Spots.loadedAround(level, pos, 2)
                || !Sight.hiddenFromAll(level, pos, SWAP_MIN_DISTANCE)
                || !RedstoneSafety.safe(level, pos, 2));

        if (torches.isEmpty()) {
            return Outcome.fail("no hidden torch safe to swap");
        }

        BlockPos pos = torches.get(ctx.random().nextInt(torches.size()));
        BlockState old = level.getBlockState(pos);
        BlockState replacement;
        // A wall torch keeps its FACING so the redstone torch stays on the same wall; a standing
        // torch takes the default state.
        if (old.getBlock() instanceof WallTorchBlock) {
            replacement = Blocks.REDSTONE_WALL_TORCH.defaultBlockState()
                    .setValue(RedstoneWallTorchBlock.FACING, old.getValue(WallTorchBlock.FACING));
        } else {
            replacement = Blocks.REDSTONE_TORCH.defaultBlockState();
        }

        level.setBlock(pos, replacement, Block.UPDATE_ALL);
        return Outcome.ok("a torch became a redstone torch", pos);
    }

    public static Outcome liveTunnel(HauntContext ctx, String variant) {
        // Searches floors from 24 blocks below to 8 above the player's Y.
        Optional<Start> start = findStart(ctx,
                Config.TUNNEL_START_MIN_DISTANCE.get(), Config.TUNNEL_START_MAX_DISTANCE.get(), 24, 8);
        if (start.isEmpty()) {
            return Outcome.fail("no hidden stone wall to dig into nearby");
        }

        // The tunnel is handed to JobRunner with the live flag true, so it is dug over time for
        // the player rather than immediately.
        JobRunner.start(ctx.player(), new TunnelJob(
                ctx.level(), start.get().base(), start.get().direction(), length(ctx),
                start.get().placed(), ctx.random(), true));
        return Outcome.ok("digging started, listen", start.get().base());
    }

    public static Outcome silentTunnel(HauntContext ctx, String variant) {
        Optional<Start> start = findStart(ctx,
                Config.SILENT_TUNNEL_MIN_DISTANCE.get(), Config.GRIEF_MAX_DISTANCE.get(), 24, 10);
        if (start.isEmpty()) {
            return Outcome.fail("no hidden stone wall to dig into nearby");
        }

        // With the flag false, digAll carves the whole tunnel at once and returns the number of
        // blocks removed, so zero means nothing was dug.
        int dug = new TunnelJob(ctx.level(), start.get().base(), start.get().direction(), length(ctx),
                start.get().placed(), ctx.random(), false).digAll();

        if (dug == 0) {
            return Outcome.fail("tunnel could not be dug");
        }
        return Outcome.ok("a 2x2 tunnel of " + dug + " blocks appeared", start.get().base());
    }

    private static int length(HauntContext ctx) {
        int min = Config.TUNNEL_MIN_LENGTH.get();
        // The upper bound is clamped to min, so a config with max below min always yields exactly
        // min.
        return ctx.randomBetween(min, Math.max(min, Config.TUNNEL_MAX_LENGTH.get()));
    }

    private static Optional<Start> findStart(
            HauntContext ctx, double minRadius, double maxRadius, int below, int above) {

        ServerLevel level = ctx.level();
        LongSet placed = ctx.data().placedSet();

        // Keeps one block above the world bottom and three below the top; a player at y 64.7 with
        // below 24 and above 8 gives a range of 40 to 72.
        int minY = Math.max(level.getMinBuildHeight() + 1, Mth.floor(ctx.pos().y) - below);
        int maxY = Math.min(level.getMaxBuildHeight() - 3, Mth.floor(ctx.pos().y) + above);

        for (int i = 0; i < START_TRIES; i++) {
            BlockPos column = Spots.ring(ctx.random(), ctx.pos(), minRadius, maxRadius, ctx.pos().y);
            // Columns whose surroundings within 8 blocks are not loaded are skipped, and the
            // attempt still counts toward START_TRIES.
            if (!Spots.loadedAround(level, column, 8)) continue;

            List<BlockPos> floors = Spots.floors(level, column.getX(), column.getZ(), minY, maxY);
            // Shuffling means a column's first-listed floor is not always the one chosen.
            Util.shuffle(floors, ctx.random());

            for (BlockPos feet : floors) {
                Optional<Start> start = startAt(ctx, feet, minRadius, placed);
                if (start.isPresent()) return start;
            }
        }

        return Optional.empty();
    }

    private static Optional<Start> startAt(HauntContext ctx, BlockPos feet, double minRadius, LongSet placed) {
        // The standing spot must be hidden from every viewer at the same minimum radius used for
        // sampling.
        if (!Sight.hiddenFromAll(ctx.level(), feet, minRadius)) return Optional.empty();

        Vec3 toPlayer = ctx.pos().subtract(Vec3.atCenterOf(feet));
        // Flattened to the horizontal plane and normalized so the dot product with a unit step is
        // the cosine of the angle between them.
        Vec3 toPlayerFlat = new Vec3(toPlayer.x, 0, toPlayer.z).normalize();

        List<Direction> directions = new ArrayList<>(Direction.Plane.HORIZONTAL.stream().toList());
        Util.shuffle(directions, ctx.random());

        for (Direction direction : directions) {
            // skip directions that head too directly toward the player
            if (new Vec3(direction.getStepX(), 0, direction.getStepZ()).dot(toPlayerFlat) > TUNNEL_AWAY_COS) continue;

            // The tunnel base is the block beside the feet in the chosen direction, and
            // TunnelJob.canStart decides whether digging may begin there.
            BlockPos base = feet.relative(direction);
            if (TunnelJob.canStart(ctx.level(), base, direction, placed)) {
                return Optional.of(new Start(base, direction, placed));
            }
        }
        return Optional.empty();
    }

    /**
     * Bundles the tunnel base, its heading and the placed-block set passed to TunnelJob.
     */
    private record Start(BlockPos base, Direction direction, LongSet placed) {}
}
