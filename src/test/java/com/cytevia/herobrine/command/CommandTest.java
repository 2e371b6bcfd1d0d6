/*
 * Drives the /herobrine command tree through typed lines and checks the player's HauntData
 * afterwards. The tests cover the status report, phase moves and their schedule, skipgrace, forced
 * next events with retries, triggers and variants, vanish, stopjobs and reset, and the permission
 * level and suggestions. data() fetches the player's data through HauntDirector at each call, so
 * each assertion sees what the earlier commands left.
 */
package com.cytevia.herobrine.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytevia.herobrine.StandInServerTest;
import com.cytevia.herobrine.haunt.HauntData;
import com.cytevia.herobrine.haunt.HauntDirector;
import com.cytevia.herobrine.haunt.HauntPhase;
import com.cytevia.herobrine.haunt.job.JobRunner;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;

import org.junit.jupiter.api.Test;

class CommandTest extends StandInServerTest {
    private HauntData data() {
        return HauntDirector.data(player());
    }

    @Test
    void statusAndPhaseMoves() {
        String status = run("/herobrine status");
        // A fresh player is dormant, with no schedule, home, cooldowns or history, on the surface
        // by day.
        for (String line : new String[] {"Phase: DORMANT", "Next event in: not scheduled", "Home: unknown", "Cooldowns: none",
                "Happened so far: nothing", "Context: surface, day"}) assertTrue(status.contains(line), line);
        // The triggered event is counted first, so the checks at the end can show that the phase
        // moves keep both the count and the grace end.
        run("/herobrine trigger distant_noise door", "/herobrine phase evidence");
        long grace = data().graceEnd();
        // Jumping to a phase sets active playtime to that phase's start, computed from the grace
        // end.
        assertEquals(HauntPhase.EVIDENCE.start(grace), data().activeTicks());
        // The next event is at least 15 minutes away, which is 15 × 1200 ticks of active play.
        assertTrue(data().nextEventAt() - data().activeTicks() >= 15 * 1200);
        assertTrue(run("/herobrine phase presence").contains("Moved to PRESENCE"));
        assertEquals(HauntPhase.PRESENCE, data().phase());
        assertTrue(run("/herobrine phase Nope").contains("Unknown phase"));
        run("/herobrine phase dormant");
        // Moving back to dormant clears the schedule, shown as -1.
        assertEquals(-1, data().nextEventAt());
        assertEquals(grace, data().graceEnd());
        assertEquals(1, data().count("distant_noise"));
    }

    @Test
    void skipGraceKeepsLaterPlaytimeAndCooldownsClear() {
        // skipgrace sets active ticks to the grace end, and next fires one event, which leaves
        // exactly one cooldown.
        run("/herobrine skipgrace", "/herobrine next");
        assertEquals(data().graceEnd(), data().activeTicks());
        assertEquals(1, data().cooldowns().size());
        assertTrue(run("/herobrine cooldowns clear").contains("Cooldowns cleared"));
        assertTrue(data().cooldowns().isEmpty());
        // Once playtime is past the grace end, skipgrace leaves the phase at evidence and the
        // schedule reads -1.
        run("/herobrine phase evidence", "tick step 1", "/herobrine skipgrace");
        assertEquals(HauntPhase.EVIDENCE, data().phase());
        assertEquals(-1, data().nextEventAt());
    }

    @Test
    void nextRetriesWhenAllFail() {
        config("retryMaxMinutes", "0");
        config("retryMinMinutes", "0");
        // The 5 by 3 by 5 air pocket at y 40 to 42 puts the player underground. The first two
        // nexts run events there, footsteps among them, and the third finds that all candidates
        // fail.
        run("fill -2 40 -2 2 42 2 air", "/tp 0 40 0", "/herobrine skipgrace", "/herobrine next", "/herobrine next");
        assertTrue(run("/herobrine next").contains("next: all failed: torch_vanish (no torches"));
        // With both retry bounds at 0, the retry falls to its 20-tick floor.
        assertEquals(data().activeTicks() + 20, data().nextEventAt());
        assertEquals(1, data().count("footsteps"));
        assertTrue(run("/herobrine status").contains("Context: underground"));
    }

    @Test
    void triggerChecksEventAndVariant() {
        assertTrue(run("/herobrine trigger nothing").contains("Unknown herobrine event"));
        // An unknown variant makes the command list the valid variants for that event.
        assertTrue(run("/herobrine trigger sign nope").contains("Variants for sign: surface, cave, home"));
        assertTrue(run("/herobrine trigger distant_noise chest").contains("distant_noise: 'chest' played"));
        assertEquals(1, data().count("distant_noise"));
        // A manual trigger counts the event but sets no cooldown, and it starts one job.
        assertTrue(data().cooldowns().isEmpty());
        assertEquals(1, JobRunner.count(player()));
    }

    @Test
    void vanishStopJobsAndReset() {
        // "place" records a remembered placed block, so the reset can later be seen to clear it.
        run("/herobrine phase presence", "/herobrine trigger sighting watch_away", "/herobrine trigger footsteps", "place 1 64 1 stone");
        var entity = HauntDirector.session(player()).entity();
        assertTrue(run("/herobrine vanish").contains("It is gone"));
        assertTrue(entity.isRemoved());
        assertTrue(run("/herobrine vanish").contains("Nothing to vanish"));
        // The expected count is read before stopping, whatever number of jobs the triggers left
        // running.
        String stopped = "Stopped " + JobRunner.count(player()) + " job(s)";
        assertTrue(run("/herobrine stopjobs").contains(stopped));
        assertEquals(0, JobRunner.count(player()));
        // Reset stops the jobs, clears counts and placed blocks, zeroes playtime and starts a new
        // grace period.
        assertTrue(run("/herobrine trigger footsteps", "/herobrine reset").contains("Haunting reset. New grace period"));
        assertEquals(0, JobRunner.count(player()));
        assertTrue(data().counts().isEmpty() && data().placed().isEmpty());
        assertEquals(0, data().activeTicks());
        assertTrue(data().hasGrace());
    }

    @Test
    void onlyOperatorPlayersAndSuggestions() throws CommandSyntaxException {
        // A line without a slash runs from the server rather than as the player, so the command
        // refuses it.
        assertTrue(run("herobrine status").contains("A player is required to run this command here"));
        // Permission level 0 can neither run nor be offered the command, while level 2 runs it and
        // gets 1 back.
        CommandSourceStack low = player().createCommandSourceStack().withPermission(0);
        var dispatcher = server.getCommands().getDispatcher();
        assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("herobrine status", low));
        assertFalse(dispatcher.suggest("her", low).contains("herobrine"));
        assertEquals(1, dispatcher.execute("herobrine status", player().createCommandSourceStack().withPermission(2)));
        // The trailing newline checks that distant_noise is the only suggestion. Variants follow a
        // space, footsteps has none, and phases are suggested in lower case.
        assertTrue(run("suggest /herobrine trigger di").contains("Suggestions: distant_noise\n"));
        assertTrue(run("suggest /herobrine trigger sheep ").contains("Suggestions: dye, shear"));
        assertTrue(run("suggest /herobrine trigger footsteps ").contains("No suggestions"));
        assertTrue(run("suggest /herobrine phase p").contains("Suggestions: presence\n"));
    }
}
