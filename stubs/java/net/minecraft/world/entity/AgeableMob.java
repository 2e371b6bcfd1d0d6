// Stand-in of the host (Minecraft 1.21.1): mobs with an age; babies (negative age) grow up over time.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean isBaby() {
        return age < 0;
    }

    public void setBaby(boolean baby) {
        age = baby ? -24000 : 0;
    }

    @Override
    public void tick() {
        super.tick();
        if (age < 0) age++;
    }
}
