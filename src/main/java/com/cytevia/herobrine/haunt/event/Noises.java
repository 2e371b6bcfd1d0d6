/*
 * Plays sounds with no source entity to unsettle the player, each entry point starting a job
 * through JobRunner and returning an Outcome message. footsteps hands off to a FootstepsJob;
 * distant picks a noise id, places it on a ring behind the player and builds its timed steps
 * through sequence and blocks; baseNoise looks for real doors, chests or barrels near the stored
 * home and plays an open-then-close pair at one of them. Every entry point reads the player,
 * position and random source from the shared HauntContext.
 */
package com.cytevia.herobrine.haunt.event;

import com.cytevia.herobrine.Config;
import com.cytevia.herobrine.haunt.HauntContext;
import com.cytevia.herobrine.haunt.Outcome;
import com.cytevia.herobrine.haunt.job.FootstepsJob;
import com.cytevia.herobrine.haunt.job.JobRunner;
import com.cytevia.herobrine.haunt.job.SoundSequenceJob;
import com.cytevia.herobrine.haunt.util.Spots;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;

/** Phantom sounds: movement noises, block activity and ambience that no entity produces. */
public final class Noises {
    public static final List<String> CAVE_NOISES = List.of("cave_ambient", "stone_mining", "gravel_steps");
    public static final List<String> SURFACE_NOISES = List.of("door", "chest", "item_pickup", "wood_chopping", "eating");
    /**
     * Union of both pools in cave-then-surface order, used by distant to validate an explicit
     * variant.
     */
    public static final List<String> NOISE_IDS = concat(CAVE_NOISES, SURFACE_NOISES);

    private static List<String> concat(List<String> first, List<String> second) {
        List<String> all = new ArrayList<>(first);
        all.addAll(second);
        // List.copyOf makes the result unmodifiable, so callers cannot alter the shared lists.
        return List.copyOf(all);
    }

    private Noises() {}

    public static Outcome footsteps(HauntContext ctx, String variant) {
        JobRunner.start(ctx.player(), new FootstepsJob(ctx.session(), ctx.randomBetween(8, 14)));
        return Outcome.ok("footsteps will follow you while you walk");
    }

    public static Outcome distant(HauntContext ctx, String variant) {
        List<String> pool = ctx.underground() ? CAVE_NOISES : SURFACE_NOISES;
        // An explicit variant skips the pool, so a surface noise can still be requested
        // underground; only membership in NOISE_IDS is checked.
        String id = variant != null ? variant : pool.get(ctx.random().nextInt(pool.size()));
        if (!NOISE_IDS.contains(id)) {
            return Outcome.fail("unknown noise " + id);
        }
        Vec3 look = ctx.player().getViewVector(1);
        // atan2 gives the look heading in the XZ plane, adding PI reverses it, and the random term
        // adds an offset in [-PI/2, PI/2). Looking along +x gives atan2(0, 1) = 0, so the angle
        // lands between PI/2 and 3PI/2, the half away from the gaze.
        double behind = Math.atan2(look.z, look.x) + Math.PI + (ctx.random().nextDouble() - 0.5) * Math.PI;
        // Underground noises may sit well below the player, while surface ones stay near eye
        // level.
        double y = ctx.pos().y + (ctx.underground() ? ctx.randomBetween(-6, 3) : ctx.randomBetween(-1, 2));
        Vec3 pos = Vec3.atCenterOf(Spots.ring(ctx.random(), ctx.pos(), Config.NOISE_MIN_DISTANCE.get(),
                Config.NOISE_MAX_DISTANCE.get(), y, behind));
        JobRunner.start(ctx.player(), sequence(ctx, id, pos));
        // BlockPos.containing floors the centred position back to the block that holds it.
        return Outcome.ok("'" + id + "' played", BlockPos.containing(pos));
    }

    /** Whether the player is within hearing range of their known home. */
    public static boolean nearHome(HauntContext ctx) {
        // Requires a known home whose centre is under 48 blocks from the player, the same radius
        // baseNoise uses to filter candidates.
        return ctx.home() != null && ctx.home().closerToCenterThan(ctx.pos(), 48);
    }

    public static Outcome baseNoise(HauntContext ctx, String variant) {
        if (ctx.home() == null) {
            return Outcome.fail("no home known (sleep in a bed or build something)");
        }
        // Any variant other than "door" selects the chest/barrel branch; with no variant it is a
        // coin flip.
        boolean door = variant != null ? variant.equals("door") : ctx.random().nextBoolean();
        Predicate<BlockState> predicate = door
                ? state -> state.getBlock() instanceof DoorBlock && state.getValue(DoorBlock.HALF) == DoubleBlockHalf.LOWER
                : state -> state.getBlock() instanceof ChestBlock || state.getBlock() instanceof BarrelBlock;
        var found = Spots.scan(ctx.level(), ctx.home(), 24, 8, predicate);
        // Keep only blocks close enough for the player to hear.
        found.removeIf(candidate -> !candidate.closerToCenterThan(ctx.pos(), 48));
        if (found.isEmpty()) {
            return Outcome.fail("no " + (door ? "door" : "chest") + " near home within hearing range");
        }
        // Sorting by negative squared distance puts the farthest candidates first; the pick below
        // then draws from the first three. With five candidates nextInt(3) picks index 0 to 2, and
        // with one candidate it always picks index 0.
        found.sort(Comparator.comparingDouble(candidate -> -candidate.distToCenterSqr(ctx.pos())));
        var target = found.get(ctx.random().nextInt(Math.min(3, found.size())));
        Vec3 pos = Vec3.atCenterOf(target);
        // The chest branch matches barrels too, so the block is re-read to choose barrel sounds
        // over chest sounds.
        boolean barrel = ctx.level().getBlockState(target).getBlock() instanceof BarrelBlock;
        var open = door ? SoundEvents.WOODEN_DOOR_OPEN
                : barrel ? SoundEvents.BARREL_OPEN : SoundEvents.CHEST_OPEN;
        var close = door ? SoundEvents.WOODEN_DOOR_CLOSE
                : barrel ? SoundEvents.BARREL_CLOSE : SoundEvents.CHEST_CLOSE;
        // Open plays at once and close follows after a random gap, both with pitch between 0.9 and
        // 1.0.
        JobRunner.start(ctx.player(), new SoundSequenceJob(pos)
                .then(0, open, SoundSource.BLOCKS, 0.9f, 0.9f + ctx.random().nextFloat() * 0.1f)
                .then(ctx.randomBetween(20, 45), close, SoundSource.BLOCKS, 0.9f, 0.9f + ctx.random().nextFloat() * 0.1f));
        return Outcome.ok((door ? "door" : "chest") + " sound, nothing moved", target);
    }

    /** Builds a structured sound sequence for a named noise; unknown ids play nothing. */
    private static SoundSequenceJob sequence(HauntContext ctx, String id, Vec3 pos) {
        var job = new SoundSequenceJob(pos);
        switch (id) {
            case "cave_ambient" -> job.then(0, SoundEvents.AMBIENT_CAVE, SoundSource.AMBIENT,
                    1.0f, 0.8f + ctx.random().nextFloat() * 0.2f);
            case "stone_mining" -> blocks(ctx, job, SoundEvents.STONE_HIT, SoundEvents.STONE_BREAK);
            case "wood_chopping" -> blocks(ctx, job, SoundEvents.WOOD_HIT, SoundEvents.WOOD_BREAK);
            case "gravel_steps" -> {
                int count = ctx.randomBetween(4, 7);
                for (int i = 0; i < count; i++) {
                    // Gravel steps are quiet and evenly paced, like someone walking at a distance.
                    job.then(i == 0 ? 0 : ctx.randomBetween(8, 11), SoundEvents.GRAVEL_STEP, SoundSource.PLAYERS, 0.35f, 1.0f);
                }
            }
            case "door" -> job.then(0, SoundEvents.WOODEN_DOOR_OPEN, SoundSource.BLOCKS, 0.9f, 0.9f)
                    .then(ctx.randomBetween(15, 35), SoundEvents.WOODEN_DOOR_CLOSE, SoundSource.BLOCKS, 0.9f, 0.9f);
            case "chest" -> job.then(0, SoundEvents.CHEST_OPEN, SoundSource.BLOCKS, 0.7f, 0.95f)
                    .then(ctx.randomBetween(25, 50), SoundEvents.CHEST_CLOSE, SoundSource.BLOCKS, 0.7f, 0.95f);
            case "item_pickup" -> job.then(0, SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.35f,
                    ((ctx.random().nextFloat() - ctx.random().nextFloat()) * 0.7f + 1.0f) * 2.0f);
            case "eating" -> {
                int count = ctx.randomBetween(5, 8);
                for (int i = 0; i < count; i++) {
                    // Bites follow each other with a fixed short gap, and each bite gets a pitch
                    // between 0.85 and 1.15.
                    job.then(i == 0 ? 0 : 4, SoundEvents.GENERIC_EAT, SoundSource.PLAYERS, 0.5f,
                            0.85f + ctx.random().nextFloat() * 0.3f);
                }
            }
            default -> {
                // Unknown noise: plays nothing.
            }
        }
        return job;
    }

    /** A couple of fake block breaks: a run of hits, a break, then the next block. */
    private static void blocks(HauntContext ctx, SoundSequenceJob job, SoundEvent hit, SoundEvent broken) {
        int blocks = ctx.randomBetween(2, 3);
        for (int b = 0; b < blocks; b++) {
            int hits = ctx.randomBetween(3, 5);
            for (int h = 0; h < hits; h++) {
                job.then(h == 0 ? (b == 0 ? 0 : ctx.randomBetween(10, 16)) : 4, hit, SoundSource.BLOCKS, 0.25f, 0.5f);
            }
            job.then(4, broken, SoundSource.BLOCKS, 1.0f, 0.8f);
        }
    }
}
