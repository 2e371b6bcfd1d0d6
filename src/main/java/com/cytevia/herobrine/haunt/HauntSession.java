/*
 * Transient per-player state that is not persisted. It holds a ring buffer of recent positions,
 * the last time the player moved, turned or swung, a sighting count, the last known bed and the
 * currently summoned entity. track must be called every tick: trailAgo counts in calls to track,
 * and active compares against the time of the last activity it saw.
 */
package com.cytevia.herobrine.haunt;

import com.cytevia.herobrine.entity.HerobrineEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class HauntSession {
    public static final int TRAIL_LENGTH = 100;

    /**
     * Ring buffer. trailHead is the next slot to write, and trailSize grows up to 100 and then
     * stays there.
     */
    private final Vec3[] trail = new Vec3[TRAIL_LENGTH];
    private int trailHead;
    private int trailSize;

    private Vec3 lastPos;
    private float lastYaw;
    private float lastPitch;
    private long lastActiveTime;
    private int sightings;
    private BlockPos sleepingPos;
    private HerobrineEntity entity;

    public void track(ServerPlayer player, long gameTime) {
        Vec3 pos = player.position();
        this.trail[this.trailHead] = pos;
        this.trailHead = (this.trailHead + 1) % TRAIL_LENGTH;
        this.trailSize = Math.min(this.trailSize + 1, TRAIL_LENGTH);

        // The squared-distance threshold 1.0e-4 corresponds to 0.01 blocks of movement. Any change
        // over half a degree of yaw or pitch also counts as activity.
        boolean moved = this.lastPos == null || this.lastPos.distanceToSqr(pos) > 1.0e-4;
        boolean turned = Math.abs(player.getYRot() - this.lastYaw) > 0.5F
                || Math.abs(player.getXRot() - this.lastPitch) > 0.5F;
        if (moved || turned || player.swinging) {
            this.lastActiveTime = gameTime;
        }
        this.lastPos = pos;
        this.lastYaw = player.getYRot();
        this.lastPitch = player.getXRot();

        // Only updated while a sleeping position is present, so the last bed survives waking up.
        player.getSleepingPos().ifPresent(bed -> this.sleepingPos = bed);
    }

    /**
     * A timeout of 0 or less makes the player never active.
     */
    public boolean active(long gameTime, long timeoutTicks) {
        return gameTime - this.lastActiveTime < timeoutTicks;
    }

    /**
     * Returns null for samples not yet recorded. With head 5, ticksAgo 0 reads index 4, and
     * ticksAgo 7 wraps to floorMod(-3, 100) = 97.
     */
    public Vec3 trailAgo(int ticksAgo) {
        if (ticksAgo >= this.trailSize) return null;
        int index = Math.floorMod(this.trailHead - 1 - ticksAgo, TRAIL_LENGTH);
        return this.trail[index];
    }

    /**
     * Horizontal distance between the last two samples, so blocks per tick. Returns 0 until two
     * samples exist.
     */
    public double recentSpeed() {
        Vec3 now = this.trailAgo(0);
        Vec3 prev = this.trailAgo(1);
        if (now == null || prev == null) return 0;
        return now.subtract(prev).horizontalDistance();
    }

    public int sightings() {
        return this.sightings;
    }

    public void addSighting() {
        this.sightings++;
    }

    public void refundSighting() {
        this.sightings = Math.max(0, this.sightings - 1);
    }

    public BlockPos sleepingPos() {
        return this.sleepingPos;
    }

    /**
     * Drops the reference once the entity has been removed, so callers see null rather than a dead
     * entity.
     */
    public HerobrineEntity entity() {
        if (this.entity != null && this.entity.isRemoved()) this.entity = null;
        return this.entity;
    }

    public void setEntity(HerobrineEntity entity) {
        this.entity = entity;
    }
}
