// Stand-in of the host (Minecraft 1.21.1): entities with health, attributes, body and head rotation, sleeping.
package net.minecraft.world.entity;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;
    private float health;
    private BlockPos sleepingPos;
    public int hurtTime;
    public boolean swinging;
    public int swingTime;
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = DefaultAttributes.getSupplier(type);
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED);
    }

    /**
     * Only base values are read here, so attribute modifiers never apply; the host's attribute map
     * adds them.
     */
    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    public void setHealth(float health) {
        this.health = Mth.clamp(health, 0.0F, getMaxHealth());
    }

    public final float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0.0F;
    }

    public boolean isBaby() {
        return false;
    }

    public float getScale() {
        return isBaby() ? 0.5F : 1.0F;
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (hurtTime > 0) hurtTime--;
        if (swinging && ++swingTime >= 6) {
            swinging = false;
            swingTime = 0;
        }
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
    }

    @Override
    public void tick() {
        super.tick();
        if (isAlive()) pushEntities();
    }

    /** Pushes the pushable entities overlapping it; not players, whose own client moves them. */
    protected void pushEntities() {
        for (Entity entity : level().getEntitiesOfClass(Entity.class, getBoundingBox(),
                other -> other != this && other.isPushable() && !(other instanceof Player))) {
            doPush(entity);
        }
    }

    protected void doPush(Entity entity) {
        entity.push(this);
    }

    @Override
    public boolean isPushable() {
        return isAlive();
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    public void swing(InteractionHand hand) {
        swinging = true;
        swingTime = 0;
    }

    /** Takes the damage from health (10 ticks of hurt time); dies at 0. Stand-in: no hurt sound is played. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // No armor, invulnerability ticks or knockback apply here, unlike the host, so each hit
        // lands in full.
        if (!isAlive() || amount <= 0.0F) return false;
        setHealth(health - amount);
        hurtTime = 10;
        if (health <= 0.0F) die(source);
        return true;
    }

    /**
     * Removed at once, with no loot or death animation; the host keeps a dying entity for 20
     * ticks.
     */
    public void die(DamageSource source) {
        remove(RemovalReason.KILLED);
    }

    public void kill() {
        hurt(damageSources().genericKill(), Float.MAX_VALUE);
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float damageMultiplier, DamageSource source) {
        // The safe distance is fixed at 3 here; the host reads it from an attribute.
        int damage = Mth.ceil((fallDistance - 3.0F) * damageMultiplier);
        return damage > 0 && hurt(source, damage);
    }

    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.GENERIC_HURT;
    }

    protected SoundEvent getDeathSound() {
        return SoundEvents.GENERIC_DEATH;
    }

    public boolean isAffectedByPotions() {
        return isAlive();
    }

    public boolean canBeSeenAsEnemy() {
        return isAlive();
    }

    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    public float getYHeadRot() {
        return yHeadRot;
    }

    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    public Optional<BlockPos> getSleepingPos() {
        return Optional.ofNullable(sleepingPos);
    }

    public boolean isSleeping() {
        return sleepingPos != null;
    }

    /** Lies down on the bed at that position. */
    public void startSleeping(BlockPos pos) {
        // No sleeping pose is set and the bed is not marked occupied, unlike the host.
        sleepingPos = pos;
        setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5);
        setDeltaMovement(Vec3.ZERO);
    }

    /** Gets up, standing on the bed. */
    public void stopSleeping() {
        getSleepingPos().ifPresent(pos -> setPos(pos.getX() + 0.5, pos.getY() + 0.5625, pos.getZ() + 0.5));
        sleepingPos = null;
    }
}
