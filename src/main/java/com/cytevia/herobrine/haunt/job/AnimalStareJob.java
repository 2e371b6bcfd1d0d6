/*
 * Holds a group of mobs still and turns them to stare at one fixed point until a tick limit runs
 * out or every mob has dropped out. On each tick it turns off the move, look and jump control
 * flags on each mob's goal selector, which it reaches through a mixin accessor. It also stops the
 * mob's navigation and sets its look target. A mob that has been removed, is hurt, or is in
 * another level than the player gets its flags turned back on and leaves the list. stop turns the
 * flags back on for whatever mobs are left, so it has to run when the job ends.
 */
package com.cytevia.herobrine.haunt.job;

import com.cytevia.herobrine.mixin.MobAccessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.phys.Vec3;

public class AnimalStareJob implements HauntJob {
    private final List<Mob> mobs;
    private final Vec3 spot;
    private final int duration;
    private int age;

    public AnimalStareJob(List<Mob> mobs, Vec3 spot, int duration) {
        this.mobs = new ArrayList<>(mobs);
        this.spot = spot;
        this.duration = duration;
    }

    @Override
    public boolean tick(ServerPlayer player) {
        // age is incremented before the check, so with duration 40 the mobs are held on ticks 1 to
        // 40 and tick 41 ends the job; stop, not this line, restores their flags.
        if (++age > duration) return true;

        for (Iterator<Mob> it = mobs.iterator(); it.hasNext();) {
            Mob mob = it.next();
            // hurtTime > 0 lets a mob that has just been struck break free at once.
            if (mob.isRemoved() || mob.hurtTime > 0 || mob.level() != player.level()) {
                release(mob);
                it.remove();
            } else {
                GoalSelector goals = ((MobAccessor) mob).herobrine$getGoalSelector();
                goals.disableControlFlag(Goal.Flag.MOVE);
                goals.disableControlFlag(Goal.Flag.LOOK);
                goals.disableControlFlag(Goal.Flag.JUMP);
                mob.getNavigation().stop();
                // The last two arguments cap how fast the head turns, 10 sideways and 40 up or
                // down per tick.
                mob.getLookControl().setLookAt(spot.x, spot.y, spot.z, 10, 40);
            }
        }
        // Ending once the list is empty lets the runner drop the job early, and stop then has
        // nothing left to release.
        return mobs.isEmpty();
    }

    @Override
    public void stop() {
        mobs.forEach(AnimalStareJob::release);
        mobs.clear();
    }

    /**
     * Undoes the three flags turned off in tick; each mob goes through here once, either when it
     * drops out or from stop.
     */
    private static void release(Mob mob) {
        GoalSelector goals = ((MobAccessor) mob).herobrine$getGoalSelector();
        goals.enableControlFlag(Goal.Flag.MOVE);
        goals.enableControlFlag(Goal.Flag.LOOK);
        goals.enableControlFlag(Goal.Flag.JUMP);
    }
}
