/*
 * Tests the events that meddle with the player's base: a door opening, a chest being rearranged,
 * placed blocks being swapped or removed, and the surprises left by the bed on waking. Each event
 * is triggered by command. The checks then read block states and container contents and match the
 * messages, which also explain why an event found nowhere to act.
 */
package com.cytevia.herobrine.haunt.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytevia.herobrine.StandInServerTest;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class BaseTamperingTest extends StandInServerTest {
    /**
     * This is container NBT with 3 diamonds in slot 0 and 1 stone in slot 1; the barrel case
     * reuses it by replacing the block id as text.
     */
    static final String CHEST = "chest{Items:[{Slot:0b,id:\"minecraft:diamond\",count:3},{Slot:1b,id:\"minecraft:stone\",count:1}]}";

    String block(int x, int y, int z) {
        return server.overworld().getBlockState(new BlockPos(x, y, z)).toString();
    }

    String items(String at) {
        // Drops everything up to "items: " in the data output, which leaves only the item list.
        return run("data get block " + at).replaceAll("(?s).*items: ", "");
    }

    @Test
    void doorOpensAtHomeOnlyUnseen() {
        // The iron door is set rather than placed and stays closed. The oak door opens only after
        // the player moves 35 blocks away.
        run("/spawnpoint 5 64 5", "setblock 5 64 3 iron_door", "setblock 5 65 3 iron_door[half=upper]", "place 7 64 3 oak_door");
        assertTrue(run("/herobrine trigger door_open").contains("no closed door near home that nobody can see"));
        assertTrue(run("/tp 40 64 40 0 0", "/herobrine trigger door_open").contains("a door at home is now open [7 64 3]"));
        // The upper half reads as open too, so both halves were changed.
        assertTrue(block(7, 65, 3).contains("half=upper,hinge=left,open=true"));
        assertTrue(block(5, 64, 3).contains("open=false"));
    }

    @Test
    void chestShuffleRearrangesAnUnwatchedChestAtHome() {
        run("/spawnpoint 5 64 5", "setblock 5 64 7 " + CHEST);
        assertTrue(run("/herobrine trigger chest_shuffle").contains("no unwatched chest or barrel near home"));
        // A chest held open counts as watched, even from 40 blocks away.
        run("/tp 40 64 40", "/open 5 64 7");
        assertTrue(run("/herobrine trigger chest_shuffle").contains("no unwatched chest or barrel near home"));
        run("/close");
        String last = items("5 64 7");
        for (String kind : new String[] {"swap", "rotate", "shuffle"}) {
            assertTrue(run("/herobrine trigger chest_shuffle " + kind).contains("a container was rearranged (" + kind + ") [5 64 7]"));
            String now = items("5 64 7");
            // swap and rotate must change the order, while shuffle may leave it unchanged; all
            // three must keep the same two stacks.
            assertTrue(kind.equals("shuffle") || !now.equals(last), kind);
            assertTrue(now.contains("3 minecraft:diamond") && now.contains("1 minecraft:stone") && now.split(",").length == 2);
            last = now;
        }
    }

    @Test
    void tamperSwapsThroughTheDecayMapAndOpensAWindow() {
        config("decayMap", "[\"minecraft:stone_bricks=minecraft:gold_block\"]");
        // No block has been placed yet, so there is nothing to swap.
        assertTrue(run("/herobrine trigger tamper swap").contains("no placed block is safe to swap"));
        run("place 30 64 0 stone_bricks");
        for (int y = 64; y < 68; y++) run("place 20 " + y + " 0 cobblestone");
        assertTrue(run("/tp 25 64 0", "/herobrine trigger tamper swap").contains("every candidate is in sight or too close"));
        // At x 60 and yaw -90 the player faces +x, so the builds at x 20 and 30 are behind the
        // player.
        run("/tp 60 64 0 -90 0");
        assertTrue(run("/herobrine trigger tamper swap").contains("a block in your build changed [30 64 0]"));
        assertEquals("minecraft:gold_block", block(30, 64, 0));
        // only the third block of the pillar has a solid column around it and open air below its sides
        assertTrue(run("/herobrine trigger tamper remove").contains("a block went missing from your wall [20 66 0]"));
        // Of the five placed blocks, 4 are still remembered after the swap and the removal.
        assertTrue(run("/herobrine status").contains("Remembered placed blocks: 4"));
    }

    @Test
    void wakeSurprisesWaitByTheBed() {
        // The player sleeps in a two-part bed facing south, so the surprises have a bed to work
        // around.
        run("setblock 100 64 103 red_bed[part=head,facing=south]", "setblock 100 64 102 red_bed[facing=south]",
                "time set night", "/tp 100 64 100", "/sleep 100 64 102");
        assertTrue(run("/herobrine trigger wake_surprise chest").contains("chest (no chest near the bed)"));
        run("setblock 96 65 102 stone", "setblock 97 65 102 wall_torch[facing=east]", "place 98 64 100 oak_door",
                "setblock 101 64 104 " + CHEST.replace("chest", "barrel"));
        // The torch result varies, so only the prefix is matched; the east-facing wall torch must
        // be gone.
        assertTrue(run("/herobrine trigger wake_surprise torch").contains("the torch by your bed is"));
        assertNotEquals("minecraft:wall_torch[facing=east]", block(97, 65, 102));
        assertTrue(run("/herobrine trigger wake_surprise door").contains("the door is open [98 64 100]"));
        assertTrue(run("/herobrine trigger wake_surprise chest").contains("a container was rearranged"));
        // The earlier torch surprise changed the only torch, so none is found now.
        assertTrue(run("/herobrine trigger wake_surprise torch").contains("no torch near the bed"));
        assertTrue(run("/herobrine trigger wake_surprise sign").contains("sign: \""));
    }
}
