// Stand-in of the host (Minecraft 1.21.1): mobs: goals, navigation, look control, leash, despawning.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    protected LookControl lookControl;
    protected PathNavigation navigation;
    private boolean persistenceRequired;
    private Entity leashHolder;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.lookControl = new LookControl(this);
        this.navigation = createNavigation(level);
        registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    protected void registerGoals() {
    }

    protected PathNavigation createNavigation(Level level) {
        return new PathNavigation(this, level);
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    public void setPersistenceRequired() {
        persistenceRequired = true;
    }

    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return true;
    }

    /** Discards a mob that is not persistent when every player is more than 128 blocks away. */
    public void checkDespawn() {
        if (persistenceRequired || level().players().isEmpty()) return;
        double nearest = Double.MAX_VALUE;
        for (Player player : level().players()) nearest = Math.min(nearest, player.distanceToSqr(this));
        if (nearest > 128.0 * 128.0 && removeWhenFarAway(nearest)) discard();
    }

    @Override
    public void tick() {
        super.tick();
        if (isRemoved()) return;
        checkDespawn();
        tickLeash();
        if (isAlive()) serverAiStep();
    }

    /** The AI step: target and goal selectors, navigation, the mob's own step, then the look control. */
    protected final void serverAiStep() {
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        customServerAiStep();
        lookControl.tick();
    }

    protected void customServerAiStep() {
    }

    public boolean isLeashed() {
        return leashHolder != null;
    }

    public boolean canBeLeashed() {
        return isAlive() && !isLeashed();
    }

    public void setLeashedTo(Entity holder, boolean broadcastPacket) {
        leashHolder = holder;
    }

    /** Stand-in: no lead item is dropped. */
    public void dropLeash(boolean broadcastPacket, boolean dropItem) {
        leashHolder = null;
    }

    /** The leash comes off when its holder is gone, in another level or more than 10 blocks away; past 6 it pulls. */
    private void tickLeash() {
        if (leashHolder == null) return;
        if (!leashHolder.isAlive() || leashHolder.level() != level() || distanceTo(leashHolder) > 10.0F) {
            dropLeash(true, true);
        } else if (distanceTo(leashHolder) > 6.0F && navigation.isDone()) {
            navigation.moveTo(leashHolder.getX(), leashHolder.getY(), leashHolder.getZ(), 1.0);
        }
    }
}
