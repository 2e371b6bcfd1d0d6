/*
 * Keeps each player's active haunt jobs in a static map keyed by UUID and runs them once per
 * server tick. When a job's tick returns true, stop is called on it and it is dropped. A player no
 * longer on the player list gets all their jobs stopped and their entry removed. stop(UUID) and
 * stopAll end jobs early, and they also call stop on every job, so each job can undo its changes.
 */
package com.cytevia.herobrine.haunt.job;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class JobRunner {
    private static final Map<UUID, List<HauntJob>> JOBS = new HashMap<>();

    private JobRunner() {
    }

    public static void start(ServerPlayer player, HauntJob job) {
        JOBS.computeIfAbsent(player.getUUID(), id -> new ArrayList<>()).add(job);
    }

    /**
     * True while the player has at least one job; the tick loop removes entries whose lists empty
     * out, so an entry rarely stays empty.
     */
    public static boolean busy(ServerPlayer player) {
        List<HauntJob> jobs = JOBS.get(player.getUUID());
        return jobs != null && !jobs.isEmpty();
    }

    public static int count(ServerPlayer player) {
        List<HauntJob> jobs = JOBS.get(player.getUUID());
        return jobs == null ? 0 : jobs.size();
    }

    public static void tick(MinecraftServer server) {
        Iterator<Map.Entry<UUID, List<HauntJob>>> entries = JOBS.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<UUID, List<HauntJob>> entry = entries.next();
            ServerPlayer player = server.getPlayerList().getPlayer(entry.getKey());
            List<HauntJob> jobs = entry.getValue();
            if (player == null) {
                jobs.forEach(HauntJob::stop);
                entries.remove();
                continue;
            }
            // The list is copied and cleared before ticking. A job that calls start for this
            // player during its tick therefore adds to the live list without breaking the loop.
            // Such a new job is first ticked on the next server tick, and the surviving old jobs
            // are put back after it.
            List<HauntJob> snapshot = new ArrayList<>(jobs);
            jobs.clear();
            for (HauntJob job : snapshot) {
                if (job.tick(player)) {
                    job.stop();
                } else {
                    jobs.add(job);
                }
            }
            // Dropping empty entries keeps busy and count at false and 0 for players with no work
            // left.
            if (jobs.isEmpty()) entries.remove();
        }
    }

    public static void stop(UUID playerId) {
        List<HauntJob> jobs = JOBS.remove(playerId);
        if (jobs != null) jobs.forEach(HauntJob::stop);
    }

    public static void stopAll() {
        JOBS.values().forEach(jobs -> jobs.forEach(HauntJob::stop));
        JOBS.clear();
    }
}
