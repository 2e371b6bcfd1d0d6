/*
 * Mobs that gather around the player and stare at one empty spot, plus a weight factor for night
 * and thunder. animalStare collects nearby eligible mobs, requires a configured minimum count,
 * averages their positions, then tries up to SPOT_TRIES ring positions around that centre for a
 * loaded ground spot the player is not facing. The first such spot starts an AnimalStareJob over
 * the same mob list; if none qualifies it fails without starting anything.
 */
package com.cytevia.herobrine.haunt.event;

import com.cytevia.herobrine.Config;
import com.cytevia.herobrine.haunt.HauntContext;
import com.cytevia.herobrine.haunt.Outcome;
import com.cytevia.herobrine.haunt.job.AnimalStareJob;
import com.cytevia.herobrine.haunt.job.JobRunner;
import com.cytevia.herobrine.haunt.util.Sight;
import com.cytevia.herobrine.haunt.util.Spots;
import com.cytevia.herobrine.registry.HBEntities;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Atmospheric presence: mobs that stare together at nothing in particular. */
public final class Omens {
    private Omens() {}

    /** Weight multiplier applied at night and during thunderstorms. */
    public static double presenceWeight(HauntContext ctx) {
        // The factors multiply: a night multiplier of 2 and a thunder multiplier of 1.5 give 3.0,
        // and neither condition leaves 1.0.
        double weight = 1.0;
        if (ctx.night()) weight *= Config.NIGHT_MULTIPLIER.get();
        if (ctx.thunder()) weight *= Config.THUNDER_MULTIPLIER.get();
        return weight;
    }

    public static Outcome animalStare(HauntContext ctx, String variant) {
        int radius = Config.STARE_RADIUS.get();
        // Leashed mobs and mobs carrying a rider are excluded.
        var mobs = ctx.level().getEntitiesOfClass(Mob.class,
                ctx.player().getBoundingBox().inflate(radius),
                candidate -> candidate.isAlive()
                        && candidate.getType().is(HBEntities.STARE_CAPABLE)
                        && !candidate.isLeashed()
                        && !candidate.isVehicle());
        if (mobs.size() < Config.STARE_MIN_MOBS.get()) {
            return Outcome.fail("only " + mobs.size() + " animals nearby, need " + Config.STARE_MIN_MOBS.get());
        }
        Vec3 herd = Vec3.ZERO;
        for (Mob mob : mobs) {
            herd = herd.add(mob.position());
        }
        // Mean position of the herd: mobs at x = 0 and x = 10 give a centre at x = 5.
        herd = herd.scale(1.0 / mobs.size());
        // Find a ground spot near the herd, outside the player's view.
        for (int i = 0; i < SPOT_TRIES; i++) {
            var column = Spots.ring(ctx.random(), herd, 14, 22, herd.y);
            // Skips columns whose surroundings are not loaded before the surface lookup reads
            // them.
            if (!Spots.loadedAround(ctx.level(), column, 1)) continue;
            var ground = Spots.surface(ctx.level(), column.getX(), column.getZ());
            // The stare target floats 1.6 blocks above the bottom centre of the surface block.
            Vec3 spot = Vec3.atBottomCenterOf(ground).add(0, 1.6, 0);
            if (Sight.facing(ctx.player(), spot) > Sight.SCREEN_COS) continue; // In view: try another spot.
            // Math.max keeps the upper bound at or above the minimum: a minimum of 100 and a
            // maximum of 60 yield randomBetween(100, 100).
            int duration = ctx.randomBetween(Config.STARE_DURATION_MIN.get(), Math.max(Config.STARE_DURATION_MIN.get(), Config.STARE_DURATION_MAX.get()));
            JobRunner.start(ctx.player(), new AnimalStareJob(mobs, spot, duration));
            return Outcome.ok(mobs.size() + " animals stare at an empty spot", ground);
        }
        return Outcome.fail("no spot outside your view for them to stare at");
    }

    /**
     * A compile-time constant, so the loop above may use it even though it is declared later.
     */
    private static final int SPOT_TRIES = 24;
}
