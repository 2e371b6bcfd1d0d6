/*
 * Tests the per-player schedule in HauntDirector over ticked time. It covers how active playtime
 * accrues; how events are drawn, pushed back and retried; how idle slots, night and thunder weigh
 * the draw; where haunting pauses; how home is found; the bed surprise; cleanup on leaving or
 * stopping; and whether saved data survives a restart and death. fastSchedule sets the config so
 * that each tick step has a predictable outcome.
 */
package com.cytevia.herobrine.haunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytevia.herobrine.StandInServerTest;
import com.cytevia.herobrine.haunt.job.JobRunner;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

import org.junit.jupiter.api.Test;

class DirectorTest extends StandInServerTest {
    private HauntData data() {
        return HauntDirector.data(player());
    }

    /** Only footsteps can be drawn on the surface by day without a home; slots come 24 ticks apart. */
    private void fastSchedule() {
        // This disables idle slots, makes events fifty times as frequent and fixes the whispers
        // gap at one minute. The one-day AFK timeout keeps standing still from pausing playtime.
        config("idleChance", "0");
        config("frequencyMultiplier", "50");
        config("whispersGapMaxMinutes", "1");
        config("whispersGapMinMinutes", "1");
        config("afkTimeoutSeconds", "86400");
        // The key is a regex that matches the first weight after the distant_noise header with no
        // '[' in between, so only that event's weight becomes 0.
        config("\\[events.distant_noise\\][^\\[]*?weight", "0");
    }

    @Test
    void playtimeCountsOnlyWhileActive() {
        config("afkTimeoutSeconds", "10");
        // The AFK timeout is 10 seconds (200 ticks), so playtime stops once the player has been
        // idle that long, and 400 ticks add only 299.
        run("walk 100", "tick step 400");
        assertEquals(299, data().activeTicks());
        // Turning the head counts as activity, so all 10 ticks are added.
        run("/tp ~ ~ ~ 90 0", "tick step 10");
        assertEquals(309, data().activeTicks());
        // Placing a block resets the idle clock: the 300 ticks add 204, just over the 200-tick
        // timeout.
        run("place 2 64 2 stone", "tick step 300");
        assertEquals(513, data().activeTicks());
    }

    @Test
    void scheduleRunsPushesBackAndRetries() {
        fastSchedule();
        config("retryMaxMinutes", "0");
        config("retryMinMinutes", "0");
        assertTrue(run("/herobrine skipgrace", "tick step 30", "/herobrine status").contains("Happened so far: footsteps x1"));
        long grace = data().graceEnd();
        assertEquals(HauntPhase.WHISPERS, data().phase());
        // Footsteps now carries a cooldown of about 25 minutes, that is 25 × 1200 ticks.
        assertTrue(data().remaining("footsteps") >= 25 * 1200 - 5);
        assertEquals(grace + 49, data().nextEventAt());
        // The footsteps job still waits for the player to walk: the slot moves a minute on.
        run("tick step 30");
        // The slot arrives while the footsteps job is still waiting, so it is pushed back by 1200
        // ticks, one minute.
        assertEquals(grace + 49 + 1200, data().nextEventAt());
        // Nothing is eligible any more: a retry after the 20-tick floor.
        run("/herobrine stopjobs", "tick step 1200");
        // After stopjobs, the slot at grace + 1249 finds footsteps on cooldown, so it retries 20
        // ticks later: grace + 49 + 1200 + 20 = grace + 1269.
        assertEquals(grace + 1269, data().nextEventAt());
        assertEquals(1, data().count("footsteps"));
        assertEquals(grace, data().graceEnd());
    }

    @Test
    void idleSlotsAndNightAndThunderWeights() {
        fastSchedule();
        // With idleChance at 1 every slot is idle: the slot advances but nothing is counted.
        config("idleChance", "1");
        run("/herobrine skipgrace", "tick step 30");
        assertTrue(data().counts().isEmpty());
        assertEquals(data().graceEnd() + 49, data().nextEventAt());
        config("nightMultiplier", "0");
        config("thunderMultiplier", "0");
        // With both multipliers at 0, footsteps weighs nothing at night or in thunder, and clear
        // weather by day draws it again.
        assertTrue(run("time set night", "/herobrine next").contains("next: no eligible events"));
        assertTrue(run("time set day", "weather thunder", "/herobrine next").contains("next: no eligible events"));
        assertTrue(run("weather clear", "/herobrine next").contains("next: footsteps"));
    }

    @Test
    void pausedWhereItDoesNotHaunt() {
        // Creative pauses haunting until allowCreative is set, and after that 10 walking ticks
        // count.
        assertTrue(run("/gamemode creative", "walk 10", "/herobrine status").contains("(paused here)"));
        config("allowCreative", "true");
        run("walk 10");
        assertEquals(10, data().activeTicks());
        assertTrue(run("/gamemode spectator", "tick step 10", "/herobrine status").contains("(paused here)"));
        // Spectator mode and the nether both pause haunting, so playtime stays at 10.
        assertTrue(run("/gamemode survival", "travel the_nether", "walk 10", "/herobrine status").contains("(paused here)"));
        assertEquals(10, data().activeTicks());
    }

    @Test
    void placedBlocksAndBedMakeHome() {
        run("place 9 64 0 oak_fence", "place 9 64 2 red_bed", "place 9 64 4 torch", "place 9 64 6 oak_door");
        for (int x = 0; x < 6; x++) run("place " + x + " 64 " + 2 * x + " stone");
        assertTrue(run("/herobrine status").contains("Home: 4 64 5"));
        run("travel the_nether", "place 1 65 1 stone", "travel overworld");
        // Placing a block in the nether and returning leaves 8 remembered positions.
        assertEquals(8, data().placed().size());
        // Sleeping sets a respawn point in the current level, and Home.of prefers that over the
        // placed-block centre.
        assertTrue(run("time set night", "sleep 9 64 2", "/herobrine status").contains("Home: 9 64 2"));
    }

    @Test
    void wakingUpLeavesASurprise() {
        // config() changes only the first key named chance in the file.
        config("chance", "1");
        run("place 3 64 3 red_bed", "place 5 64 5 torch", "time set night", "sleep 3 64 3");
        assertTrue(data().counts().isEmpty());
        run("/herobrine phase evidence", "time set night", "sleep 3 64 3");
        // The surprise happens only once the phase is evidence; the dormant sleep before it
        // counted nothing.
        assertEquals(1, data().count("wake_surprise"));
        // The cooldown of at least 100 minutes keeps the third sleep from adding another surprise.
        assertTrue(data().remaining("wake_surprise") >= 100 * 1200);
        run("time set night", "sleep 3 64 3");
        assertEquals(1, data().count("wake_surprise"));
    }

    @Test
    void leavingEndsJobsAndSighting() {
        run("/herobrine phase presence");
        // The three ways of leaving are a relog, a dimension change and a server stop.
        for (String leave : new String[] {"relog", "travel the_nether", "stopping"}) {
            ServerPlayer player = player();
            run("/herobrine trigger sighting watch_away", "/herobrine trigger footsteps");
            var entity = HauntDirector.session(player).entity();
            assertEquals(1, JobRunner.count(player));
            // A stopping server posts this before its players log out.
            if (leave.equals("stopping")) NeoForge.EVENT_BUS.post(new ServerStoppingEvent());
            else run(leave, "travel overworld");
            // For a stop, only the jobs and the session entity being cleared are checked; the
            // entity's removal is not.
            assertTrue(entity.isRemoved() || leave.equals("stopping"), leave);
            assertEquals(0, JobRunner.count(player));
            assertNull(HauntDirector.session(player).entity());
        }
    }

    @Test
    void hauntStateSurvivesRestartAndDeath() {
        fastSchedule();
        run("/herobrine skipgrace", "tick step 30", "place 1 64 1 stone");
        // This snapshot of the saved state is compared after the restart and the death.
        CompoundTag before = data().serializeNBT(null);
        assertTrue(before.getCompound("readyAt").contains("footsteps"));
        server.stopServer();
        // The restart uses the same run folder with output discarded, and /kill then shows that
        // death keeps the data.
        server = Main.start(runDir, new PrintStream(OutputStream.nullOutputStream()));
        run("/kill");
        assertEquals(before, data().serializeNBT(null));
        assertEquals(1, data().placed().size());
    }
}
