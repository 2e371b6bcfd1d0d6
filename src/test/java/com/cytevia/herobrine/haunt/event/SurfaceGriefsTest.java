/*
 * Tests the surface events: signs on open ground and near home, odd blocks, the failure on open
 * water, stripping a tree's leaves, a sand pyramid, and a burning shrine. `trigger` moves the
 * player to 0 64 0 facing yaw 0, fires the event and reads the reported position with
 * CaveGriefsTest.pos, and the tests then inspect the block states around that position as text.
 */
package com.cytevia.herobrine.haunt.event;

import static com.cytevia.herobrine.haunt.event.CaveGriefsTest.pos;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytevia.herobrine.StandInServerTest;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class SurfaceGriefsTest extends StandInServerTest {

    String block(BlockPos pos) {
        return server.overworld().getBlockState(pos).toString();
    }

    BlockPos trigger(String event) {
        return pos(run("/tp 0 64 0 0 0", "/herobrine trigger " + event));
    }

    @Test
    void signStandsOnTheSurfaceAndNearHomeFacingIt() {
        // Five parts are given, but the front holds four lines, so "d" is dropped.
        config("messages", "[\"{player}|a|b|c|d\"]");
        // Without wax, the front text ends at a newline with no "(waxed)" mark.
        config("waxSigns", "false");
        BlockPos sign = trigger("sign surface");
        assertTrue(run("data get block " + sign.getX() + " " + sign.getY() + " " + sign.getZ()).contains("sign front: Dev | a | b | c\n"));
        assertTrue(run("/herobrine trigger sign home").contains("no home known"));
        run("/spawnpoint 100 64 100", "/tp 60 64 60 180 0");
        BlockPos home = pos(run("/herobrine trigger sign home"));
        // The home sign stands on the ground at y 64 and less than 11 blocks from the spawn point.
        assertTrue(home.closerThan(new BlockPos(100, 64, 100), 11) && home.getY() == 64);
        // turned so its front faces the home
        long rotation = Math.floorMod(Math.round(Math.toDegrees(Math.atan2(home.getX() - 100, 100 - home.getZ())) / 22.5), 16);
        assertTrue(block(home).contains("_sign[rotation=" + rotation + ","), block(home));
    }

    @Test
    void oddBlocksStandOutOfSight() {
        // For the pillar the reported position is its base, and cobblestone stands two blocks
        // above it.
        assertEquals("minecraft:cobblestone", block(trigger("odd_block pillar").above(2)));
        assertEquals("minecraft:netherrack", block(trigger("odd_block netherrack")));
        assertEquals("minecraft:mossy_cobblestone", block(trigger("odd_block cross").above()));
        assertTrue(block(trigger("odd_block redstone_hill")).startsWith("minecraft:redstone_torch"));
        BlockPos dirt = trigger("odd_block floating");
        // The floating dirt has air under it and is higher than y 66.
        assertTrue(block(dirt).equals("minecraft:dirt") && block(dirt.below()).equals("minecraft:air") && dirt.getY() > 66);
    }

    @Test
    void surfaceEventsFindNoPlaceOnOpenWater() {
        // A 151x151 sheet of water at y 64 with a single stone block to stand on leaves no dry
        // surface nearby.
        run("fill -75 64 -75 75 64 75 water", "setblock 0 64 0 stone", "/tp 0 65 0");
        assertTrue(run("/herobrine trigger odd_block pillar").contains("no hidden surface spot"));
        assertTrue(run("/herobrine trigger odd_block redstone_hill").contains("no hidden hilltop"));
        assertTrue(run("/herobrine trigger sign surface").contains("no hidden surface spot for a sign"));
        assertTrue(run("/herobrine trigger shrine").contains("no hidden, flat, fireproof clearing found"));
    }

    @Test
    void leafStripBaresAHiddenTree() {
        config("minDistance", "4");
        config("maxDistance", "8");
        assertTrue(run("/herobrine trigger leaf_strip").contains("no hidden, separate tree found"));
        // a ring of trunks three logs tall under one canopy, the player in a clearing inside
        run("fill -8 64 -8 8 66 8 oak_log", "fill -8 67 -8 8 67 8 oak_leaves", "fill -2 64 -2 2 66 2 air",
                "fill -8 68 -8 8 68 8 oak_leaves[persistent=true]");
        BlockPos top = trigger("leaf_strip");
        // The reported top is a log with air above it, because that tree's natural leaves were
        // removed.
        assertTrue(block(top).startsWith("minecraft:oak_log") && block(top.above()).equals("minecraft:air"));
        // leaves a player placed stay
        assertTrue(block(top.above(2)).contains("persistent=true"));
        // A canopy block 4 blocks from the top, toward the clearing at x 0, is also stripped.
        assertEquals("minecraft:air", block(new BlockPos(top.getX() > 0 ? top.getX() - 4 : top.getX() + 4, 67, top.getZ())));
    }

    @Test
    void sandPyramidRisesFromHiddenShallowWater() {
        config("minDistance", "4");
        config("maxDistance", "8");
        assertTrue(run("/herobrine trigger sand_pyramid").contains("no hidden shallow water nearby"));
        // The water is three blocks deep at y 61 to 63, with a 3x3 dirt island in the middle for
        // the player to stand on.
        run("fill -16 61 -16 16 63 16 water", "fill -1 61 -1 1 63 1 dirt");
        BlockPos apex = trigger("sand_pyramid");
        assertEquals(65, apex.getY());
        // The pyramid widens by one block for each level down, so two levels under the apex it
        // reaches 2 blocks out and four levels under it still covers 2 out.
        for (BlockPos pos : new BlockPos[] {apex, apex.below(3), apex.offset(2, -2, 2), apex.offset(-2, -4, 0)}) {
            assertEquals("minecraft:sand", block(pos));
        }
        // Two levels under the apex, 3 blocks out is past the pyramid's edge and is still water.
        assertTrue(block(apex.offset(apex.getX() > 0 ? 3 : -3, -2, 0)).startsWith("minecraft:water"));
    }

    @Test
    void shrineBurnsOnAFlatClearing() {
        BlockPos core = trigger("shrine");
        assertEquals("minecraft:netherrack", block(core));
        assertEquals("minecraft:fire", block(core.above()));
        assertEquals("minecraft:gold_block", block(core.offset(1, -1, -1)));
        assertTrue(block(core.east()).startsWith("minecraft:redstone_torch"));
        // The status command reports the position of the shrine that was last built.
        assertTrue(run("/herobrine status").contains("Shrine: " + core.getX() + " " + core.getY() + " " + core.getZ()));
    }
}
