/*
 * Plays step sounds at a point on the player's own past trail, a configured delay behind them, so
 * that steps seem to follow them. It uses the session's recent speed and trail, and reads the
 * block below the trail point for the sound. It ends after maxSteps sounds, after MAX_AGE ticks,
 * or after the player stands still too long once a step has played.
 */
package com.cytevia.herobrine.haunt.job;

import com.cytevia.herobrine.Config;
import com.cytevia.herobrine.haunt.HauntSession;
import com.cytevia.herobrine.haunt.util.Sight;
import com.cytevia.herobrine.haunt.util.SoundSender;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class FootstepsJob implements HauntJob {
    private static final int MAX_AGE = 600;
    private static final int STILL_LIMIT = 10;
    private static final double MOVING_SPEED = 0.06;

    private final HauntSession session;
    private final int maxSteps;
    private int age;
    private int steps;
    private int cooldown;
    private int stillTicks;

    public FootstepsJob(HauntSession session, int maxSteps) {
        this.session = session;
        this.maxSteps = maxSteps;
    }

    @Override
    public boolean tick(ServerPlayer player) {
        if (++age > MAX_AGE) return true;

        if (session.recentSpeed() < MOVING_SPEED) {
            // Standing still before any step keeps the job waiting; after a step, 11 slow ticks in
            // a row end it, because stillTicks must exceed 10.
            return steps > 0 && ++stillTicks > STILL_LIMIT;
        }
        stillTicks = 0;

        // cooldown starts at 0, so the first moving tick drops it to -1 and plays at once; after
        // that each step waits 9 or 10 ticks.
        if (--cooldown > 0) return false;
        cooldown = 9 + player.getRandom().nextInt(2);

        Vec3 step = session.trailAgo(Config.FOOTSTEP_TRAIL_DELAY.get());
        if (step == null) return false;
        // When Sight.facing gives a positive value for the step point, the job ends if it has
        // played a step and otherwise keeps waiting.
        if (Sight.facing(player, step) > 0) return steps > 0;

        // Going 0.2 below the trail point picks the block the feet stood on, not the air at foot
        // height.
        BlockPos ground = BlockPos.containing(step.x, step.y - 0.2, step.z);
        BlockState state = player.level().getBlockState(ground);
        if (state.isAir()) return false;
        SoundType type = state.getSoundType(player.level(), ground, player);

        // Volume is the configured footstep volume times the block's own step volume; pitch is the
        // block's own.
        SoundSender.play(player, type.getStepSound(), SoundSource.PLAYERS, step,
                (float) (Config.FOOTSTEP_VOLUME.get() * type.getVolume()), type.getPitch());
        return ++steps >= maxSteps;
    }
}
