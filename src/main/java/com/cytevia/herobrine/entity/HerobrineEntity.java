package com.cytevia.herobrine.entity;

import com.cytevia.herobrine.Config;
import com.cytevia.herobrine.haunt.event.Sightings;
import com.cytevia.herobrine.haunt.util.Sight;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/**
 * A single server-side sighting, sent only to its target player. It holds, stares back, peeks or
 * walks away depending on its {@link SightingMode}, and vanishes once noticed, approached or expired.
 */
public class HerobrineEntity extends PathfinderMob {

    /** Squared distance beyond which the client does not render him. */
    private static final double MAX_RENDER_DISTANCE_SQR = 192.0 * 192.0;
    private static final int TURN_TICKS = 20;
    private static final int PEEK_FOCUS_TICKS = 10;
    private static final int PEEK_SLIDE_TICKS = 6;
    private static final int PEEK_GIVE_UP_TICKS = 60;
    private static final double LEAVE_DISTANCE = 24.0;
    private static final double WALK_SPEED = 0.7;
    private static final double LEAVE_SPEED = 0.6;
    /** A walk-away path must end at least this much farther from the player than where he starts. */
    private static final double MIN_RETREAT = 4.0;
    /** How much closer than his starting distance he may get before the retreat is stopped. */
    private static final double RETREAT_SLACK = 1.0;
    private static final float WATCH_TURN_SPEED = 3.0f;
    private static final float APPROACH_TURN_SPEED = 10.0f;
    private UUID targetId;
    private SightingMode mode = SightingMode.WATCH_AWAY;
    private int lifetime = 3000;
    private long spawnTime;
    private boolean closeQuarters;
    private float holdYaw;
    private boolean walkStarted;
    private int focusStreak;
    private int focusTotal;
    private int visibleTotal;
    private int hiddenTicks;
    private boolean noticed;
    /** {@code >= 0} once the player has come too close; runs to {@code FACE_BEFORE_VANISH_TICKS}, then gone. */
    private int approachTicks = -1;
    /** {@code >= 0} while he turns, then walks off; see {@link #tickLeaving(ServerPlayer)}. */
    private int leaveTicks = -1;
    private boolean leaveWalking;
    /** The retreat is stopped if he gets closer to the target than this. */
    private double walkFloor;
    private float leaveFromYaw;
    private float leaveYaw;
    private Vec3 peekFrom;
    private Vec3 peekTo;
    private int peekTicks = -1;

    public HerobrineEntity(EntityType<? extends HerobrineEntity> type, Level level) {
        super(type, level);
        setSilent(true);
        // Together with removeWhenFarAway and checkDespawn below, this means only discard() ever
        // removes him.
        setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.FOLLOW_RANGE, 48.0);
    }

    /** Sets the target, mode, lifetime and initial facing of this sighting. */
    public void begin(ServerPlayer target, SightingMode mode, int lifetimeTicks, boolean closeQuarters, float yaw) {
        this.targetId = target.getUUID();
        this.mode = mode;
        this.lifetime = lifetimeTicks;
        this.closeQuarters = closeQuarters;
        this.holdYaw = yaw;
        this.spawnTime = target.level().getGameTime();
        setRotationNow(yaw);
        // Previous-tick rotations are set too, so the first rendered frame does not interpolate
        // from the default yaw.
        this.yRotO = yaw;
        this.yBodyRotO = yaw;
        this.yHeadRotO = yaw;
    }

    public void setPeekHide(Vec3 hide) {
        this.peekTo = hide;
    }

    public SightingMode mode() {
        return mode;
    }

    /** Whether the target has looked at or seen him long enough to count as noticed. See {@link Sight}. */
    public boolean noticed() {
        return noticed;
    }

    /** True once more than twice the lifetime has passed since {@link #begin}. */
    public boolean expired(long gameTime) {
        // Widened to long before doubling so a large lifetime cannot overflow int. With the
        // default 3000, he expires 6000 game ticks after begin.
        return gameTime - spawnTime > lifetime * 2L;
    }

    /** The yaw that faces from {@code from} toward {@code to}. */
    public static float yawToward(Vec3 from, Vec3 to) {
        // Radians to degrees, minus 90 because Minecraft yaw 0 faces +Z. Facing from the origin
        // toward (0, 0, 1): atan2 gives 90°, so the yaw is 0.
        return (float) (Mth.atan2(to.z - from.z, to.x - from.x) * Mth.RAD_TO_DEG) - 90.0f;
    }

    /**
     * Null before begin(), on the client, or once the target has left the server.
     */
    private ServerPlayer target() {
        return targetId != null && level() instanceof ServerLevel level
                ? level.getServer().getPlayerList().getPlayer(targetId)
                : null;
    }

    @Override
    protected void customServerAiStep() {
        ServerPlayer player = target();
        // The tick-count limit matches expired() but counts his own ticks rather than game time.
        if (player == null || player.level() != level() || !player.isAlive()
                || player.isSpectator() || tickCount > lifetime * 2) {
            discard();
            return;
        }

        Vec3 playerEye = player.getEyePosition();
        Vec3 myEye = getEyePosition();
        boolean onScreen = Sight.onScreen(player, myEye,
                position().add(0, 1.0, 0), position().add(0, 0.3, 0));
        boolean pointed = Sight.focused(player, myEye);

        if (onScreen) visibleTotal++;
        if (pointed) {
            focusTotal++;
            focusStreak++;
        } else {
            focusStreak = 0;
        }
        // Noticed is never reset. Once set, it stays for the rest of this sighting.
        if (focusTotal >= Config.NOTICE_FOCUS_TICKS.get() || visibleTotal >= Config.NOTICE_VISIBLE_TICKS.get()) {
            noticed = true;
        }
        // Counts consecutive ticks off screen; any visible tick restarts it.
        hiddenTicks = onScreen ? 0 : hiddenTicks + 1;

        double distance = position().subtract(player.position()).horizontalDistance();
        int approachRadius = closeQuarters ? Config.CAVE_APPROACH_RADIUS.get() : Config.APPROACH_RADIUS.get();
        // Once approachTicks has started, this branch keeps running even if the player backs off
        // again.
        if (approachTicks >= 0 || distance < approachRadius) {
            // Too close: he turns to face them, then vanishes after a moment.
            approachTicks++;
            getNavigation().stop();
            getLookControl().setLookAt(playerEye.x, playerEye.y, playerEye.z, APPROACH_TURN_SPEED, 40.0f);
            if (approachTicks >= Config.FACE_BEFORE_VANISH_TICKS.get()) {
                discard();
            }
            return;
        }
        // Two hidden ticks in a row are required, so a single-tick flicker out of view does not
        // remove him.
        if (noticed && hiddenTicks >= 2) {
            // Seen and then out of view: here one moment, gone the next.
            discard();
            return;
        }

        // A peek starts only in PEEK mode, with a hide spot set, after 10 focused ticks in a row.
        // Once peekTicks is non-negative, every later tick goes to tickPeek.
        if (peekTicks < 0 && (mode != SightingMode.PEEK || peekTo == null || focusStreak < PEEK_FOCUS_TICKS)) {
            double stareSeconds = mode.faces() ? Config.FACING_STARE_SECONDS.get() : Config.STARE_SECONDS.get();
            // Seconds times 20 gives ticks: 3 seconds leaves on the 61st consecutive focused tick.
            // PEEK never leaves this way.
            if (leaveTicks < 0 && mode != SightingMode.PEEK && focusStreak > stareSeconds * 20.0) {
                startLeaving(player);
            }
            if (leaveTicks >= 0) {
                tickLeaving(player);
            } else {
                hold(player, playerEye);
            }
            // Runs after either walk so both retreats are held to walkFloor.
            guardRetreat(player);
            // Past his lifetime he vanishes only while off screen, so the disappearance itself is
            // not seen.
            if (tickCount > lifetime && !onScreen) {
                if (!noticed) Sightings.ignored(player);
                discard();
            }
            return;
        }

        tickPeek(playerEye);
    }

    /** Per-mode behaviour while he holds his position. */
    private void hold(ServerPlayer player, Vec3 playerEye) {
        switch (mode) {
            case WATCH_FACING, CAVE_EYES, PEEK ->
                    getLookControl().setLookAt(playerEye.x, playerEye.y, playerEye.z, WATCH_TURN_SPEED, 30.0f);
            // Reapplied every tick so the look control cannot turn him toward the player.
            case WATCH_AWAY -> setRotationNow(holdYaw);
            case WALK_AWAY -> {
                if (walkStarted) {
                    // Once the walk is over, settle body and head on his current yaw.
                    if (getNavigation().isDone()) setRotationNow(getYRot());
                } else {
                    // Retried each tick until a path qualifies.
                    walkStarted = walkAway(player, WALK_SPEED);
                }
            }
            default -> {
            }
        }
    }

    private void startLeaving(ServerPlayer player) {
        leaveTicks = 0;
        leaveFromYaw = getYHeadRot();
        // Measured from the player to him, so this yaw faces away from the player.
        leaveYaw = yawToward(player.position(), position());
        getNavigation().stop();
    }

    /** Turn to face away over {@link #TURN_TICKS}, then walk off. */
    private void tickLeaving(ServerPlayer player) {
        leaveTicks++;
        if (leaveTicks <= TURN_TICKS) {
            // rotLerp takes the shorter arc; at tick 10 he is halfway round.
            setRotationNow(Mth.rotLerp(leaveTicks / (float) TURN_TICKS, leaveFromYaw, leaveYaw));
        } else if (!leaveWalking) {
            leaveWalking = walkAway(player, LEAVE_SPEED);
            // With no usable path he stays put, facing away.
            if (!leaveWalking) setRotationNow(leaveYaw);
        } else if (getNavigation().isDone()) {
            setRotationNow(getYRot());
        }
    }

    private void tickPeek(Vec3 playerEye) {
        if (peekTicks < 0) {
            peekTicks = 0;
            peekFrom = position();
        }
        peekTicks++;
        // Clamped at 1: he reaches peekTo on tick 6 and holds there until tick 61 discards him.
        float progress = Math.min(1.0f, peekTicks / (float) PEEK_SLIDE_TICKS);
        Vec3 pos = peekFrom.lerp(peekTo, progress);
        // Moved directly each tick, without pathfinding.
        setPos(pos.x, pos.y, pos.z);
        getLookControl().setLookAt(playerEye.x, playerEye.y, playerEye.z, WATCH_TURN_SPEED, 30.0f);
        if (peekTicks > PEEK_GIVE_UP_TICKS) discard();
    }

    /**
     * Starts a walk directly away from the player. Returns false if he is not on the ground or no path
     * ends at least {@link #MIN_RETREAT} blocks farther from the player than he is now.
     */
    private boolean walkAway(ServerPlayer player, double speed) {
        if (!onGround()) return false;
        Vec3 away = position().subtract(player.position());
        Vec3 horizontal = new Vec3(away.x, 0.0, away.z).normalize();
        // The goal is 24 blocks out horizontally, at his current height.
        Vec3 goal = position().add(horizontal.scale(LEAVE_DISTANCE));
        Path path = getNavigation().createPath(goal.x, goal.y, goal.z, 1);
        if (path == null || path.getEndNode() == null) return false;
        double start = horizontalDistance(position(), player.position());
        double end = horizontalDistance(Vec3.atBottomCenterOf(path.getEndNode().asBlockPos()), player.position());
        // Starting 10 blocks away, the path must end at least 14 blocks from the player.
        if (end < start + MIN_RETREAT) return false;
        // Starting at 10, the walk is stopped if he comes within 9.
        walkFloor = start - RETREAT_SLACK;
        return getNavigation().moveTo(path, speed);
    }

    /** Stops the retreat if it brings him closer to the player than {@link #walkFloor}. */
    private void guardRetreat(ServerPlayer player) {
        if (getNavigation().isInProgress() && horizontalDistance(position(), player.position()) < walkFloor) {
            getNavigation().stop();
        }
    }

    private static double horizontalDistance(Vec3 a, Vec3 b) {
        return a.subtract(b).horizontalDistance();
    }

    private void setRotationNow(float yaw) {
        setYRot(yaw);
        setYBodyRot(yaw);
        setYHeadRot(yaw);
        // Pitch is levelled as well.
        setXRot(0.0f);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Any hit removes him. Returning false means no damage, hurt effects or knockback apply.
        if (!level().isClientSide && !isRemoved()) {
            discard();
        }
        return false;
    }

    @Override
    public boolean broadcastToPlayer(ServerPlayer player) {
        // Only the target's client is sent this entity; nobody else ever sees him.
        return targetId != null && targetId.equals(player.getUUID());
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distanceSqr) {
        return distanceSqr < MAX_RENDER_DISTANCE_SQR;
    }

    /**
     * Not pickable, pushable or pushing, so cursor hits and collisions cannot shift him off his
     * spot.
     */
    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    protected void pushEntities() {
    }

    @Override
    protected void doPush(Entity entity) {
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public void checkDespawn() {
    }

    @Override
    public boolean canBeSeenAsEnemy() {
        return false;
    }

    @Override
    public boolean isAffectedByPotions() {
        return false;
    }

    @Override
    public boolean canChangeDimensions(Level from, Level to) {
        // Not carried between dimensions. If the target changes level, the next AI step discards
        // him.
        return false;
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float damageMultiplier, DamageSource source) {
        return false;
    }

    @Override
    public boolean shouldShowName() {
        return false;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return null;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return null;
    }
}
