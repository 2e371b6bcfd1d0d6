package com.cytevia.herobrine.haunt.event;

import com.cytevia.herobrine.Config;
import com.cytevia.herobrine.entity.HerobrineEntity;
import com.cytevia.herobrine.entity.SightingMode;
import com.cytevia.herobrine.haunt.HauntContext;
import com.cytevia.herobrine.haunt.HauntData;
import com.cytevia.herobrine.haunt.HauntDirector;
import com.cytevia.herobrine.haunt.Outcome;
import com.cytevia.herobrine.haunt.util.Sight;
import com.cytevia.herobrine.haunt.util.Spots;
import com.cytevia.herobrine.haunt.util.ViewBand;
import com.cytevia.herobrine.registry.HBEntities;

import java.util.Arrays;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;

/**
 * Herobrine stands where the player can see him and never in their face.
 */
public final class Sightings {
    public static final List<String> MODE_IDS = Arrays.stream(SightingMode.values())
        .map(SightingMode::id).toList();

    private static final int SURFACE_TRIES = 48;
    private static final int PEEK_CANDIDATES = 96;
    private static final int CAVE_TRIES = 64;

    /** Angular spread of candidate spots around the direction behind the player. */
    private static final double REAR_SPREAD = Math.toRadians(110);
    /** How much closer to the player the band sits for walk-away sightings. */
    private static final double WALK_INSET = 12.0;

    private static final double PEEK_MIN = 20.0;
    private static final double PEEK_MAX = 56.0;
    /** How far beside the hiding point he stands. */
    private static final double PEEK_OFFSET = 0.6;

    /** Sideways offset of the extra sight rays at either side of the head. */
    private static final double HEAD_HALF_WIDTH = 0.2;

    /** Largest vertical gap allowed between the player and the spot. */
    private static final double MAX_HEIGHT_DIFFERENCE = 24.0;
    /** Closest distance a surface or peek sighting may be placed at. */
    private static final double MIN_BAND = 24.0;

    private Sightings() {
    }

    public static boolean allowed(HauntContext ctx) {
        // Only one sighting entity per session at a time, and only while the session's count stays
        // below the configured cap.
        return ctx.session().entity() == null
            && ctx.session().sightings() < Config.MAX_SIGHTINGS_PER_SESSION.get();
    }

    /**
     * An ignored sighting halves the remaining cooldown and refunds the session's sighting.
     */
    public static void ignored(ServerPlayer player) {
        HauntData data = HauntDirector.data(player);
        // Integer halving, so a remaining cooldown of 1200 becomes 600, and 1 becomes 0.
        long remaining = data.remaining("sighting");
        data.setCooldown("sighting", remaining / 2);
        // The refund frees the count that addSighting took, so an ignored sighting does not use up
        // the session's cap.
        HauntDirector.session(player).refundSighting();
    }

    /**
     * @param variant a specific {@link SightingMode} id, or {@code null} to roll one. An explicit mode that
     *                cannot fit here fails rather than falling back.
     */
    public static Outcome sighting(HauntContext ctx, String variant) {
        SightingMode mode = variant != null ? SightingMode.byId(variant) : pickMode(ctx);
        if (mode == null) {
            return Outcome.fail(variant == null ? "every sighting mode is disabled" : "unknown mode " + variant);
        }

        Placement placement = place(ctx, mode);
        // Only rolled surface modes fall back. An explicit variant, or CAVE_EYES picked because
        // the player is underground, fails instead.
        if (placement == null && variant == null && mode != SightingMode.CAVE_EYES) {
            // A rolled mode that found no spot falls back to the open surface modes.
            for (SightingMode fallback : List.of(SightingMode.WATCH_AWAY, SightingMode.WALK_AWAY)) {
                // Skip the mode that just failed and any mode whose configured weight is zero.
                if (fallback != mode && weight(fallback) > 0) {
                    placement = place(ctx, fallback);
                    if (placement != null) {
                        mode = fallback;
                        break;
                    }
                }
            }
        }
        if (placement == null) {
            return Outcome.fail("no spot at the edge of your view for " + mode.id());
        }

        HerobrineEntity entity = HBEntities.HEROBRINE.get().create(ctx.level());
        if (entity == null) {
            return Outcome.fail("entity could not be created");
        }

        Vec3 pos = placement.pos();
        float yaw = switch (mode) {
            // Looking away from the player, with some jitter.
            case WATCH_AWAY -> HerobrineEntity.yawToward(ctx.pos(), pos) + (float) ctx.randomBetween(-100.0, 100.0);
            // Facing straight away from the player.
            case WALK_AWAY -> HerobrineEntity.yawToward(ctx.pos(), pos);
            // Facing the player.
            default -> HerobrineEntity.yawToward(pos, ctx.pos());
        };

        entity.moveTo(pos.x, pos.y, pos.z, yaw, 0);
        // The lifetime is given in seconds and passed in ticks, at 20 per second. The flag is true
        // only for CAVE_EYES and PEEK.
        entity.begin(ctx.player(), mode, Config.SIGHTING_LIFETIME_SECONDS.get() * 20,
            mode == SightingMode.CAVE_EYES || mode == SightingMode.PEEK, yaw);
        // Only peek placements carry a hide point.
        if (placement.hide() != null) {
            entity.setPeekHide(placement.hide());
        }
        ctx.level().addFreshEntity(entity);
        // Storing the entity makes allowed() refuse further sightings until the session clears it.
        ctx.session().setEntity(entity);
        ctx.session().addSighting();

        return Outcome.ok(mode.id() + " at " + (int) pos.distanceTo(ctx.pos()) + " blocks",
            BlockPos.containing(pos));
    }

    /** Where a sighting would happen, without spawning anything. */
    private static Placement place(HauntContext ctx, SightingMode mode) {
        return switch (mode) {
            case WATCH_AWAY, WATCH_FACING -> surface(ctx, 0.0);
            case WALK_AWAY -> surface(ctx, WALK_INSET);
            case PEEK -> peek(ctx);
            case CAVE_EYES -> caveEyes(ctx);
        };
    }

    private static int weight(SightingMode mode) {
        return switch (mode) {
            case WATCH_AWAY -> Config.WATCH_AWAY_WEIGHT.get();
            case WALK_AWAY -> Config.WALK_AWAY_WEIGHT.get();
            case PEEK -> Config.PEEK_WEIGHT.get();
            case WATCH_FACING -> Config.WATCH_FACING_WEIGHT.get();
            case CAVE_EYES -> 1; // no config weight
        };
    }

    private static SightingMode pickMode(HauntContext ctx) {
        // Underground always picks CAVE_EYES, whatever the configured weights.
        if (ctx.underground()) {
            return SightingMode.CAVE_EYES;
        }

        int away = weight(SightingMode.WATCH_AWAY);
        int walk = weight(SightingMode.WALK_AWAY);
        int peek = weight(SightingMode.PEEK);
        // Facing sightings only join the roll after enough earlier sightings.
        int facing = ctx.data().count("sighting") >= Config.FACING_AFTER_SIGHTINGS.get()
            ? weight(SightingMode.WATCH_FACING) : 0;

        int total = away + walk + peek + facing;
        // This also guards nextInt, which needs a positive bound.
        if (total <= 0) {
            return null; // every mode disabled
        }

        // Weights become consecutive ranges. With away 3, walk 2, peek 1 and facing 0, the total
        // is 6: rolls 0-2 give WATCH_AWAY, 3-4 give WALK_AWAY and 5 gives PEEK.
        int roll = ctx.random().nextInt(total);
        if ((roll -= away) < 0) return SightingMode.WATCH_AWAY;
        if ((roll -= walk) < 0) return SightingMode.WALK_AWAY;
        // No subtraction is stored here because nothing is tested after it. Whatever remains of
        // the roll is the facing range.
        if ((roll - peek) < 0) return SightingMode.PEEK;
        return SightingMode.WATCH_FACING;
    }

    /** Direction behind the player: look direction plus half a turn, jittered across {@link #REAR_SPREAD}. */
    private static double rearAngle(HauntContext ctx) {
        Vec3 look = ctx.player().getViewVector(1.0F);
        // The jitter of up to 110 degrees either side of straight behind can reach 70 degrees from
        // the look direction. The on-screen test in spawnable rejects those spots.
        return Math.atan2(look.z, look.x) + Math.PI
            + (ctx.random().nextDouble() * 2.0 - 1.0) * REAR_SPREAD;
    }

    private static Vec3 head(Vec3 feet) {
        // 1.62 blocks is a standing player's eye height.
        return feet.add(0.0, 1.62, 0.0);
    }

    /**
     * The checks every mode shares: a ticking, visible area near the player's height, off their screen,
     * yet with clear sight lines to the head.
     *
     * @param sightOffset where the sight line must come from relative to the head — {@link Vec3#ZERO} for the
     *                    open spots, the trunk's side for a peek.
     */
    private static boolean spawnable(HauntContext ctx, BlockPos feet, Vec3 pos, Vec3 sightOffset) {
        ServerLevel level = ctx.level();
        ServerPlayer player = ctx.player();

        if (!level.isPositionEntityTicking(feet) || !ViewBand.areaVisible(player, feet)) {
            return false;
        }

        if (Math.abs(pos.y - ctx.pos().y) > MAX_HEIGHT_DIFFERENCE) {
            return false;
        }

        Vec3 head = head(pos).add(sightOffset);
        Vec3 toPlayer = ctx.pos().subtract(pos);
        // This horizontal vector is perpendicular to the line to the player. It offsets the two
        // extra rays sideways by HEAD_HALF_WIDTH.
        Vec3 across = new Vec3(-toPlayer.z, 0.0, toPlayer.x).normalize().scale(HEAD_HALF_WIDTH);
        // Off screen, with clear sight lines to the head and to either side of it.
        return !Sight.onScreen(player, head(pos), pos.add(0.0, 1.0, 0.0), pos.add(0.0, 0.3, 0.0), head)
            && Sight.lineOfSight(player, head)
            && Sight.lineOfSight(player, head.add(across))
            && Sight.lineOfSight(player, head.subtract(across));
    }

    private static Placement surface(HauntContext ctx, double inset) {
        ServerPlayer player = ctx.player();
        double max = ViewBand.maxSightingDistance(player);
        // Start the band just inside the fog.
        double min = Math.max(MIN_BAND, ViewBand.fogStart(player) - Config.BAND_MARGIN.get());
        // Example: max 40 and a fog start of 50 with margin 4 give min 46, which is above 32. min
        // is then reset to max(24, 24) = 24.
        if (min > max - 8.0) {
            min = Math.max(MIN_BAND, max - 16.0); // band too narrow; keep it from inverting
        }

        // Each pass pulls the band 8 blocks closer. lo never drops below MIN_BAND, and hi stays at
        // least 4 above lo, so the band never empties. With min 40, max 64 and inset 12, the
        // passes give 28-52, then 24-44, then 24-36.
        for (int shrink = 0; shrink < 3; shrink++) {
            double lo = Math.max(MIN_BAND, min - inset - shrink * 8.0);
            double hi = Math.max(lo + 4.0, max - inset - shrink * 8.0);

            for (int i = 0; i < SURFACE_TRIES; i++) {
                BlockPos column = Spots.ring(ctx.random(), ctx.pos(), lo, hi, ctx.pos().y, rearAngle(ctx));
                // Columns whose neighbourhood is not loaded are skipped before any surface lookup.
                if (!Spots.loadedAround(ctx.level(), column, 1)) {
                    continue;
                }
                BlockPos feet = Spots.surface(ctx.level(), column.getX(), column.getZ());
                if (!Spots.standable(ctx.level(), feet) || !Spots.empty(ctx.level(), feet)
                    || !Spots.empty(ctx.level(), feet.above())) {
                    continue;
                }
                Vec3 pos = Vec3.atBottomCenterOf(feet);
                if (spawnable(ctx, feet, pos, Vec3.ZERO)) {
                    return new Placement(pos, null);
                }
            }
        }
        return null;
    }

    private static Placement peek(HauntContext ctx) {
        ServerLevel level = ctx.level();
        ServerPlayer player = ctx.player();
        // This caps the range at the smallest of PEEK_MAX, fog start minus 8 and the sighting
        // limit, with MIN_BAND as the floor. That floor keeps it above PEEK_MIN, so the range
        // never inverts. A fog start of 40 gives 32.
        double max = Math.max(MIN_BAND, Math.min(PEEK_MAX, Math.min(ViewBand.fogStart(player) - 8.0,
            ViewBand.maxSightingDistance(player))));

        Vec3 look = player.getViewVector(1.0F);
        Vec3 lookFlat = new Vec3(look.x, 0.0, look.z).normalize();

        // Trunks away from the player's look direction, tried in random order.
        var trunks = Spots.trunks(level, ctx.pos(), PEEK_MIN, max,
            normal -> normal.dot(lookFlat) <= Sight.SCREEN_COS);
        Util.shuffle(trunks, ctx.random());

        int budget = 0;
        for (BlockPos log : trunks) {
            // Skipped trunks also spend the budget, so at most PEEK_CANDIDATES trunks are
            // examined.
            if (budget++ >= PEEK_CANDIDATES) {
                break;
            }
            if (!Spots.loadedAround(level, log, 2)) {
                continue;
            }

            Vec3 trunk = Vec3.atBottomCenterOf(log);
            Vec3 toPlayer = ctx.pos().subtract(trunk);
            Vec3 direction = new Vec3(toPlayer.x, 0.0, toPlayer.z).normalize();
            Vec3 sideUnit = new Vec3(-direction.z, 0.0, direction.x)
                .scale(ctx.random().nextBoolean() ? 1.0 : -1.0);
            // Hide just behind the trunk, then step out to one side of it.
            Vec3 hide = trunk.subtract(direction.scale(0.9));
            Vec3 pos = hide.add(sideUnit.scale(PEEK_OFFSET));
            BlockPos feet = BlockPos.containing(pos);
            BlockPos hideFeet = BlockPos.containing(hide);
            // Both spots must be clear, on the trunk's level, with ground under the feet.
            if (feet.getY() != log.getY() || !Spots.empty(level, feet) || !Spots.empty(level, feet.above())
                || !Spots.ground(level, feet.below())
                || !Spots.empty(level, hideFeet) || !Spots.empty(level, hideFeet.above())) {
                continue;
            }
            // Sight lines come from the side of the head that sticks out past the trunk.
            if (spawnable(ctx, feet, pos, sideUnit.scale(0.25))) {
                return new Placement(pos, hide);
            }
        }
        return null;
    }

    private static Placement caveEyes(HauntContext ctx) {
        ServerLevel level = ctx.level();
        // Any sky light at the player's block means they are not enclosed, so no cave sighting
        // happens.
        if (level.getBrightness(LightLayer.SKY, ctx.player().blockPosition()) > 0) {
            return null;
        }

        // Floors are searched from 4 below to 6 above the player's block height.
        int minY = Mth.floor(ctx.pos().y) - 4;
        int maxY = Mth.floor(ctx.pos().y) + 6;

        for (int i = 0; i < CAVE_TRIES; i++) {
            BlockPos column = Spots.ring(ctx.random(), ctx.pos(), 14.0, 32.0, ctx.pos().y, rearAngle(ctx));
            if (!Spots.loadedAround(level, column, 2)) {
                continue;
            }

            for (BlockPos feet : Spots.floors(level, column.getX(), column.getZ(), minY, maxY)) {
                // Both the feet and head blocks must have block light of at most 1, so the figure
                // stands in darkness.
                if (level.canSeeSky(feet) || !Spots.empty(level, feet) || !Spots.empty(level, feet.above())
                    || level.getBrightness(LightLayer.BLOCK, feet) > 1
                    || level.getBrightness(LightLayer.BLOCK, feet.above()) > 1) {
                    continue;
                }
                Vec3 pos = Vec3.atBottomCenterOf(feet);
                if (spawnable(ctx, feet, pos, Vec3.ZERO)) {
                    return new Placement(pos, null);
                }
            }
        }
        return null;
    }

    /**
     * @param hide the point behind the trunk for a {@link SightingMode#PEEK} sighting, otherwise {@code null}.
     */
    private record Placement(Vec3 pos, Vec3 hide) {
    }
}
