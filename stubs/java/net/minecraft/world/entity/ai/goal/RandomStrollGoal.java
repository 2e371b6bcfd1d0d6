// Stand-in of the host (Minecraft 1.21.1): now and then walks to a random spot up to 10 blocks away.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.pathfinder.Path;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected final int interval;
    private Path path;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this(mob, speedModifier, 120);
    }

    public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.interval = interval;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        RandomSource random = mob.getRandom();
        if (mob.isVehicle() || random.nextInt(interval) != 0) return false;
        // The target keeps the mob's own height here; the host picks spots up to 7 blocks above or
        // below.
        path = mob.getNavigation().createPath(mob.getX() + random.nextInt(21) - 10, mob.getY(),
                mob.getZ() + random.nextInt(21) - 10, 0);
        return path != null;
    }

    @Override
    public boolean canContinueToUse() {
        return !mob.getNavigation().isDone() && !mob.isVehicle();
    }

    @Override
    public void start() {
        mob.getNavigation().moveTo(path, speedModifier);
    }

    @Override
    public void stop() {
        mob.getNavigation().stop();
    }
}
