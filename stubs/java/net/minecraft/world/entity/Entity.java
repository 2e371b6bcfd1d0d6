// Stand-in of the host (Minecraft 1.21.1): the base of every entity: position, rotation, falling, riding, removal.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.attachment.AttachmentHolder;

/**
 * Models only a slice of vanilla Entity: no synced data, no saving, and motion reduced to straight
 * falling in tick.
 */
public abstract class Entity extends AttachmentHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();
    private final EntityType<?> type;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float fallDistance;
    public int tickCount;
    private boolean onGround;
    private boolean noGravity;
    private boolean silent;
    private Component customName;
    private RemovalReason removalReason;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(EntityType<?> entityType, Level level) {
        this.type = entityType;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Level level() {
        return level;
    }

    protected void setLevel(Level level) {
        this.level = level;
    }

    public RandomSource getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        return DAMAGE_SOURCES;
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        yRotO = getYRot();
    }

    public void teleportTo(double x, double y, double z) {
        moveTo(x, y, z, getYRot(), getXRot());
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = Mth.clamp(xRot % 360.0F, -90.0F, 90.0F);
    }

    /**
     * partialTicks is ignored; vanilla uses it to blend the previous and current rotation.
     */
    public Vec3 getViewVector(float partialTicks) {
        float pitch = getXRot() * Mth.DEG_TO_RAD;
        float yaw = -getYRot() * Mth.DEG_TO_RAD;
        return new Vec3(Mth.sin(yaw) * Mth.cos(pitch), -Mth.sin(pitch), Mth.cos(yaw) * Mth.cos(pitch));
    }

    public Vec3 getEyePosition() {
        return position.add(0.0, getEyeHeight(), 0.0);
    }

    public final float getEyeHeight() {
        return type.builder.eyeHeight * scale();
    }

    public final float getBbWidth() {
        return type.builder.width * scale();
    }

    public final float getBbHeight() {
        return type.builder.height * scale();
    }

    private float scale() {
        return this instanceof LivingEntity living ? living.getScale() : 1.0F;
    }

    public final AABB getBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + getBbHeight(), getZ() + half);
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public boolean onGround() {
        return onGround;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void resetFallDistance() {
        fallDistance = 0.0F;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public Component getName() {
        return customName != null ? customName : type.getDescription();
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    /**
     * Vanilla also needs the custom-name-visible flag; here any custom name shows.
     */
    public boolean shouldShowName() {
        return hasCustomName();
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    public void stopRiding() {
        if (vehicle != null) vehicle.passengers.remove(this);
        vehicle = null;
    }

    public float distanceTo(Entity entity) {
        return (float) position.distanceTo(entity.position);
    }

    public double distanceToSqr(Entity entity) {
        return position.distanceToSqr(entity.position);
    }

    public double distanceToSqr(double x, double y, double z) {
        return position.distanceToSqr(x, y, z);
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public void remove(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        stopRiding();
        List.copyOf(passengers).forEach(Entity::stopRiding);
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    /** Whether this entity is sent to that player's client. */
    public boolean broadcastToPlayer(ServerPlayer player) {
        return true;
    }

    public boolean isPickable() {
        return false;
    }

    public boolean isPushable() {
        return false;
    }

    /** Moves this entity a little away from one overlapping it, unless a block is in the way. */
    public void push(Entity entity) {
        // Vanilla pushes both entities by adding to their motion; here only this entity moves,
        // 0.05 blocks at once, and only into a block with no collision shape.
        double dx = getX() - entity.getX();
        double dz = getZ() - entity.getZ();
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance < 0.01 || isPassenger()) return;
        double x = getX() + dx / distance * 0.05;
        double z = getZ() + dz / distance * 0.05;
        BlockPos pos = BlockPos.containing(x, getY(), z);
        if (level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()) setPos(x, getY(), z);
    }

    public boolean canChangeDimensions(Level from, Level to) {
        return isAlive();
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public boolean causeFallDamage(float fallDistance, float damageMultiplier, DamageSource source) {
        return false;
    }

    public boolean shouldRenderAtSqrDistance(double distanceSqr) {
        double size = getBoundingBox().getSize() * 64.0;
        return distanceSqr < size * size;
    }

    /**
     * Vanilla Entity.tick only calls baseTick and leaves motion to subclasses; here every entity
     * also runs fall(), which never applies the x and z of deltaMovement.
     */
    public void tick() {
        baseTick();
        fall();
    }

    public void baseTick() {
        tickCount++;
        yRotO = getYRot();
    }

    /** Riding, or gravity unless no-gravity: falls onto the highest collision shape below the feet. */
    private void fall() {
        if (vehicle != null) {
            setPos(vehicle.getX(), vehicle.getY() + vehicle.getBbHeight(), vehicle.getZ());
            return;
        }
        double vy = noGravity ? 0.0 : (deltaMovement.y - 0.08) * 0.98;
        double ground = groundBelow(getY() + Math.min(vy, 0.0) - 1.0);
        onGround = getY() + vy <= ground + 1.0E-4;
        if (onGround) {
            if (fallDistance > 0.0F) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            resetFallDistance();
            vy = 0.0;
            if (!noGravity) setPos(getX(), ground, getZ());
        } else if (!noGravity) {
            fallDistance = Math.max(0.0F, fallDistance - (float) vy);
            setPos(getX(), getY() + vy, getZ());
        }
        if (!noGravity) deltaMovement = new Vec3(deltaMovement.x, vy, deltaMovement.z);
    }

    /** The top of the first collision shape in the feet column, down to {@code lowest}; never above the feet. */
    private double groundBelow(double lowest) {
        // Only the block column under the centre is checked; vanilla collision sweeps the whole
        // bounding box.
        int x = Mth.floor(getX());
        int z = Mth.floor(getZ());
        for (int y = Mth.floor(getY()); y >= Mth.floor(lowest) && y >= level.getMinBuildHeight(); y--) {
            BlockPos pos = new BlockPos(x, y, z);
            VoxelShape shape = level.getBlockState(pos).getCollisionShape(level, pos);
            if (!shape.isEmpty()) return Math.min(y + shape.max(Direction.Axis.Y), getY());
        }
        return Double.NEGATIVE_INFINITY;
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_WITH_PLAYER,
        CHANGED_DIMENSION
    }
}
