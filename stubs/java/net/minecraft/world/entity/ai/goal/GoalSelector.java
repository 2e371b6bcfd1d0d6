// Stand-in of the host (Minecraft 1.21.1): runs goals by priority, one goal per control flag; disabled flags stop
// the goals that use them and keep them from starting.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();
    private final Map<Goal.Flag, Entry> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(entry -> entry.priority));
    }

    public void disableControlFlag(Goal.Flag flag) {
        disabledFlags.add(flag);
    }

    public void enableControlFlag(Goal.Flag flag) {
        disabledFlags.remove(flag);
    }

    public void tick() {
        for (Entry entry : goals) {
            if (entry.running && (usesDisabled(entry) || !entry.goal.canContinueToUse())) stop(entry);
        }
        for (Entry entry : goals) {
            if (entry.running || usesDisabled(entry) || !flagsFree(entry) || !entry.goal.canUse()) continue;
            for (Goal.Flag flag : entry.goal.getFlags()) {
                Entry holder = lockedFlags.get(flag);
                if (holder != null) stop(holder);
                lockedFlags.put(flag, entry);
            }
            entry.running = true;
            entry.goal.start();
        }
        // Every running goal ticks on each call here; in the host, goals that do not ask for an
        // update every tick are ticked only every other tick.
        for (Entry entry : goals) {
            if (entry.running) entry.goal.tick();
        }
    }

    private boolean usesDisabled(Entry entry) {
        return entry.goal.getFlags().stream().anyMatch(disabledFlags::contains);
    }

    /** Each flag is free, or held by a lower-priority goal that can be interrupted. */
    private boolean flagsFree(Entry entry) {
        for (Goal.Flag flag : entry.goal.getFlags()) {
            Entry holder = lockedFlags.get(flag);
            if (holder != null && (holder.priority <= entry.priority || !holder.goal.isInterruptable())) return false;
        }
        return true;
    }

    private void stop(Entry entry) {
        entry.running = false;
        entry.goal.stop();
        lockedFlags.values().removeIf(holder -> holder == entry);
    }

    private static final class Entry {
        private final int priority;
        private final Goal goal;
        private boolean running;

        private Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
