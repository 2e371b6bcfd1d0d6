/*
 * Digs a tunnel two blocks wide and two high through stone, dirt, gravel and, if the config
 * allows, ores. It works one four-block slice at a time, either all at once through digAll or one
 * block at a time through tick, with hit and break sounds. advance chooses the next slice
 * (straight ahead, or through bend a turn or a step down), checks it with sliceOk and queues its
 * diggable blocks in pending. Positions in placed count as blocked. When the tunnel ends, finish
 * may hang a redstone wall torch at the last slice.
 */
package com.cytevia.herobrine.haunt.job;

import com.cytevia.herobrine.Config;
import com.cytevia.herobrine.haunt.util.RedstoneSafety;
import com.cytevia.herobrine.haunt.util.Sight;
import com.cytevia.herobrine.haunt.util.SoundSender;
import com.cytevia.herobrine.haunt.util.Spots;

import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayDeque;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RedstoneWallTorchBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.Tags;

public class TunnelJob implements HauntJob {
    private static final int LOAD_MARGIN = 3;

    /**
     * AIR is already open, DIG is to be removed, ORE is left standing but does not stop the
     * tunnel, and BLOCKED rejects the whole slice.
     */
    public enum Kind { AIR, ORE, DIG, BLOCKED }

    private final ServerLevel level;
    private final LongSet placed;
    private final RandomSource random;
    /**
     * Only live jobs get random pauses added to wait in advance; digAll never reads wait.
     */
    private final boolean live;
    private final ArrayDeque<BlockPos> pending = new ArrayDeque<>();

    /**
     * base is the lower block of the slice's left column, and the right column is one step
     * clockwise from direction.
     */
    private BlockPos base;
    private Direction direction;
    private BlockPos lastBase;
    private int slicesLeft;
    private int slicesDone;
    private int sinceBend;
    private int nextBend;
    private int sincePause;
    private int nextPause;
    /**
     * current is the block now being hit in tick, null between blocks; hitsLeft counts its
     * remaining hit sounds before it breaks.
     */
    private BlockPos current;
    private int hitsLeft;
    private int wait;
    private int dug;

    public TunnelJob(ServerLevel level, BlockPos base, Direction direction, int length,
                     LongSet placed, RandomSource random, boolean live) {
        this.level = level;
        this.base = base;
        this.direction = direction;
        this.slicesLeft = length;
        this.placed = placed;
        this.random = random;
        this.live = live;
        // A bend falls due every 6 to 10 slices and a pause every 4 to 6 slices.
        this.nextBend = 6 + random.nextInt(5);
        this.nextPause = 4 + random.nextInt(3);
    }

    public static Kind kind(ServerLevel level, BlockPos pos, LongSet placed) {
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return Kind.AIR;
        // Blocks in placed, block entities, unbreakable blocks (negative destroy speed) and
        // anything holding fluid are rejected before any tag check, so for example a waterlogged
        // block never counts as DIG.
        if (placed.contains(pos.asLong()) || state.hasBlockEntity()
                || state.getDestroySpeed(level, pos) < 0 || !state.getFluidState().isEmpty()) {
            return Kind.BLOCKED;
        }
        if (state.is(Tags.Blocks.ORES)) return Config.TUNNEL_SKIP_ORES.get() ? Kind.ORE : Kind.DIG;
        if (state.is(BlockTags.BASE_STONE_OVERWORLD) || state.is(BlockTags.DIRT) || state.is(Blocks.GRAVEL)) return Kind.DIG;
        return Kind.BLOCKED;
    }

    private static boolean fluidNear(ServerLevel level, BlockPos pos) {
        for (Direction side : Direction.values()) {
            if (!level.getFluidState(pos.relative(side)).isEmpty()) return true;
        }
        return false;
    }

    /**
     * Facing north with base at x 0, the slice is x 0 and x 1 (east, the right side), each at base
     * height and one above.
     */
    public static List<BlockPos> slice(BlockPos base, Direction direction) {
        BlockPos right = base.relative(direction.getClockWise());
        return List.of(base.above(), base, right.above(), right);
    }

    /**
     * Fails if the area is not loaded, if any slice block is BLOCKED, or if fluid touches any of
     * its six faces. With solid set, any air fails it. Otherwise air is allowed, but a slice of
     * four air blocks is rejected.
     */
    public static boolean sliceOk(ServerLevel level, BlockPos base, Direction direction, LongSet placed, boolean solid) {
        if (!Spots.loadedAround(level, base, LOAD_MARGIN)) return false;
        int open = 0;
        for (BlockPos pos : slice(base, direction)) {
            Kind kind = kind(level, pos, placed);
            if (kind == Kind.BLOCKED || fluidNear(level, pos)) return false;
            if (kind == Kind.AIR) {
                if (solid) return false;
                open++;
            }
        }
        return open < 4;
    }

    /**
     * Needs the first four slices straight ahead to be fully solid and diggable.
     */
    public static boolean canStart(ServerLevel level, BlockPos base, Direction direction, LongSet placed) {
        BlockPos pos = base;
        for (int i = 0; i < 4; i++) {
            if (!sliceOk(level, pos, direction, placed, true)) return false;
            pos = pos.relative(direction);
        }
        return true;
    }

    /**
     * Clears every queued block with no sound or delay until advance fails or the length is used
     * up, then runs finish; returns the total removed.
     */
    public int digAll() {
        while (advance()) {
            while (!pending.isEmpty()) {
                level.setBlock(pending.poll(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                dug++;
            }
        }
        finish();
        return dug;
    }

    @Override
    public boolean tick(ServerPlayer player) {
        // Changing level ends the job.
        if (player.level() != level) return true;
        if (wait > 0) {
            wait--;
            return false;
        }
        // Distance and sight are measured to the block being dug, or to the slice base between
        // blocks.
        BlockPos head = current != null ? current : base;
        double distance = player.getEyePosition().distanceTo(Vec3.atCenterOf(head));
        // Digging goes on only while the player is between the two configured distances and has no
        // line of sight to the head.
        if (distance < Config.TUNNEL_STOP_RADIUS.get()
                || distance > Config.TUNNEL_ABANDON_DISTANCE.get()
                || Sight.lineOfSight(player, head)) return true;

        if (current == null) {
            if (pending.isEmpty() && !advance()) {
                finish();
                return true;
            }
            // A pause due on the new slice is waited out before its first block.
            if (wait > 0) return false;
            current = pending.poll();
            // A slice of skipped ores queues nothing: the next slice is taken next tick.
            if (current == null) return false;
            // Hits fall in min..max inclusive, so min 3 and max 5 give 3 + nextInt(3). Math.max
            // keeps the bound at least 1 when max is below min, and that case always yields min.
            hitsLeft = Config.TUNNEL_HITS_MIN.get()
                    + random.nextInt(Math.max(1, Config.TUNNEL_HITS_MAX.get() - Config.TUNNEL_HITS_MIN.get() + 1));
        }

        if (!Spots.loaded(level, current)) return true;
        BlockState state = level.getBlockState(current);
        // A block that has already turned to air is skipped without sound, and the next one is
        // taken on the next tick.
        if (state.isAir()) {
            current = null;
            return false;
        }
        SoundType sound = state.getSoundType(level, current, null);
        Vec3 at = Vec3.atCenterOf(current);
        if (hitsLeft > 0) {
            hitsLeft--;
            // For a block volume of 1, the hit plays at (1+1)/8 = 0.25 volume and half pitch.
            SoundSender.playFrom(player, sound.getHitSound(), SoundSource.BLOCKS, at,
                    (sound.getVolume() + 1F) / 8F, sound.getPitch() * 0.5F);
            // The current tick counts as one, so an interval of 4 leaves 3 skipped ticks and puts
            // the next hit 4 ticks later.
            wait = Config.TUNNEL_HIT_INTERVAL.get() - 1;
            return false;
        }
        // Breaking plays louder, (1+1)/2 = 1.0 for volume 1, at 0.8 pitch.
        SoundSender.playFrom(player, sound.getBreakSound(), SoundSource.BLOCKS, at,
                (sound.getVolume() + 1F) / 2F, sound.getPitch() * 0.8F);
        level.setBlock(current, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        dug++;
        current = null;
        wait = Config.TUNNEL_BLOCK_DELAY_MIN.get()
                + random.nextInt(Math.max(1, Config.TUNNEL_BLOCK_DELAY_MAX.get() - Config.TUNNEL_BLOCK_DELAY_MIN.get() + 1));
        return false;
    }

    /**
     * Returns false, which ends the tunnel, when the length is spent or the chosen slice fails
     * sliceOk. When a bend is not due or fails, a straight step is tried instead.
     */
    private boolean advance() {
        if (slicesLeft <= 0) return false;
        if (slicesDone > 0 && !bend()) {
            BlockPos straight = base.relative(direction);
            if (!sliceOk(level, straight, direction, placed, false)) return false;
            base = straight;
        }
        // Only the first slice needs this check; later slices are checked where they are chosen.
        if (slicesDone == 0 && !sliceOk(level, base, direction, placed, false)) return false;
        for (BlockPos pos : slice(base, direction)) {
            // Only DIG blocks are queued; air and skipped ores stay as they are.
            if (kind(level, pos, placed) == Kind.DIG) pending.add(pos);
        }
        lastBase = base;
        slicesDone++;
        slicesLeft--;
        // Pauses are added to any wait still left, not swapped in for it.
        if (live && ++sincePause >= nextPause) {
            sincePause = 0;
            nextPause = 4 + random.nextInt(3);
            wait += Config.TUNNEL_PAUSE_MIN.get()
                    + random.nextInt(Math.max(1, Config.TUNNEL_PAUSE_MAX.get() - Config.TUNNEL_PAUSE_MIN.get() + 1));
        }
        return true;
    }

    private boolean bend() {
        // Bends start only after two slices. Once due, the counter resets even if no bend is made,
        // so a failed bend waits a whole new interval.
        if (++sinceBend < nextBend || slicesDone < 2) return false;
        sinceBend = 0;
        nextBend = 6 + random.nextInt(5);
        Direction right = direction.getClockWise();
        if (random.nextDouble() < Config.TUNNEL_TURN_CHANCE.get()) {
            boolean turnRight = random.nextBoolean();
            Direction turned = turnRight ? right : direction.getCounterClockWise();
            // Either turn puts the new slice against the side of the old one: one block beside it
            // and one beside it a step back. Facing north from x 0, a right turn gives base x 2,
            // facing east.
            BlockPos turnedBase = turnRight
                    ? base.relative(right, 2)
                    : base.relative(direction.getOpposite()).relative(right.getOpposite());
            if (sliceOk(level, turnedBase, turned, placed, false)) {
                base = turnedBase;
                direction = turned;
                return true;
            }
        }
        if (random.nextDouble() < Config.TUNNEL_STEP_DOWN_CHANCE.get()) {
            // A step down moves one forward and one lower, so the floor drops by one block.
            BlockPos lower = base.relative(direction).below();
            if (sliceOk(level, lower, direction, placed, false)) {
                base = lower;
                return true;
            }
        }
        return false;
    }

    private void finish() {
        // Runs only if at least one slice was dug and the configured chance comes up.
        if (lastBase == null || random.nextDouble() >= Config.TUNNEL_REDSTONE_TORCH_CHANCE.get()) return;
        Direction right = direction.getClockWise();
        BlockPos torch = lastBase.above();
        if (!Spots.loadedAround(level, torch, 2) || !level.getBlockState(torch).isAir()) return;
        // Facing right means the torch hangs on the block to its left, the tunnel's left wall,
        // which canSurvive then checks can hold it.
        BlockState state = Blocks.REDSTONE_WALL_TORCH.defaultBlockState()
                .setValue(RedstoneWallTorchBlock.FACING, right);
        if (state.canSurvive(level, torch) && RedstoneSafety.safe(level, torch, 2)) {
            level.setBlock(torch, state, Block.UPDATE_ALL);
        }
    }

    /**
     * Blocks removed so far, counting both digAll and tick.
     */
    public int dug() {
        return dug;
    }
}
