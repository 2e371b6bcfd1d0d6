/*
 * Tests the cave grief events by building small underground layouts with commands, firing each
 * event through the herobrine trigger command, and then checking both the reply text and the
 * blocks left behind. Each test first triggers the event where nothing qualifies and expects a "no
 * …" reply, then builds a qualifying layout and triggers it again. `pos` pulls the reported
 * coordinates out of a reply so the following asserts can inspect the changed blocks, and
 * SurfaceGriefsTest imports it statically for the same use. `corridors` builds the shared layout
 * that the tunnel and sign tests dig into or hang on.
 */
package com.cytevia.herobrine.haunt.event;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytevia.herobrine.StandInServerTest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class CaveGriefsTest extends StandInServerTest {

    /** The position an event reported, as "[x y z]". */
    static BlockPos pos(String out) {
        // The pattern needs three integers, each possibly negative, separated by single spaces
        // inside square brackets, so "went out [-5 30 1]" gives BlockPos(-5, 30, 1); only the
        // first match in the text is used.
        Matcher m = Pattern.compile("\\[(-?\\d+) (-?\\d+) (-?\\d+)]").matcher(out);
        // Passing the whole reply as the message shows what the event said when it reported no
        // position, instead of failing later inside group().
        assertTrue(m.find(), out);
        return new BlockPos(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
    }

    String block(BlockPos pos) {
        // The block state's text is compared as a string, such as "minecraft:torch" or a name
        // followed by bracketed properties like "[facing=east".
        return server.overworld().getBlockState(pos).toString();
    }

    /** The player in a closed pocket at y 25 under east-west cave corridors at y 30, one every 5 blocks. */
    void corridors() {
        run("fill 0 25 0 0 26 0 air", "/tp 0 25 0 0 0");
        // z takes the values -45, -40, …, 45, which makes 19 corridors, each one block wide in z,
        // two high and 97 long in x, so every corridor row has a z that is a multiple of 5.
        for (int z = -45; z <= 45; z += 5) run("fill -48 30 " + z + " 48 31 " + z + " air");
    }

    @Test
    void torchVanishPutsOutTorchesBehindAwayFromHome() {
        // The player stands at x 5 facing yaw -90 (east), so all three torches are behind. The
        // torch at x 0 is 5 blocks away (under 8), the one at -5 is 10 blocks away, and the one at
        // -25 is 30 blocks away (over 20).
        run("fill -30 30 0 10 32 2 air", "setblock -5 30 1 torch", "setblock -25 30 1 torch", "setblock 0 30 1 torch",
                "/tp 5 30 1 -90 0", "/spawnpoint -8 30 1");
        // With home at x -8, the only torch in range lies toward home, so nothing goes out until
        // the spawn point is moved far away.
        assertTrue(run("/herobrine trigger torch_vanish").contains("no torches behind you between 8 and 20 blocks"));
        run("/spawnpoint 100 64 100");
        assertTrue(run("/herobrine trigger torch_vanish").contains("1 torch(es) behind you went out [-5 30 1]"));
        // too far, and too near
        assertTrue(block(new BlockPos(-25, 30, 1)).equals("minecraft:torch") && block(new BlockPos(0, 30, 1)).equals("minecraft:torch"));
        assertTrue(block(new BlockPos(-5, 30, 1)).equals("minecraft:air"));
    }

    @Test
    void redstoneTorchTakesAHiddenSafeTorchKeepingItsFacing() {
        // one torch in view, one beside a lever
        run("setblock 0 64 20 torch", "setblock 20 64 0 torch", "setblock 20 64 1 lever", "/tp 0 64 0 0 0");
        // Yaw 0 faces south (+z), so the torch at 0 64 20 is in view, and the torch at 20 64 0 has
        // a lever beside it; neither may be swapped.
        assertTrue(run("/herobrine trigger redstone_torch").contains("no hidden torch safe to swap"));
        // A wall torch facing east hangs on the block to its west, so the stone at x -21 is placed
        // first to carry it.
        run("setblock -21 64 0 stone", "setblock -20 64 0 wall_torch[facing=east]");
        assertTrue(run("/herobrine trigger redstone_torch").contains("a torch became a redstone torch [-20 64 0]"));
        // startsWith is used because further properties follow facing in the state text.
        assertTrue(block(new BlockPos(-20, 64, 0)).startsWith("minecraft:redstone_wall_torch[facing=east"));
        assertTrue(block(new BlockPos(0, 64, 20)).equals("minecraft:torch"));
    }

    @Test
    void silentTunnelDigsIntoAHiddenStoneWall() {
        // This is the same pocket as in corridors but with no open space around it, so there is no
        // wall to dig into.
        run("fill 0 25 0 0 26 0 air", "/tp 0 25 0 0 0");
        assertTrue(run("/herobrine trigger silent_tunnel").contains("no hidden stone wall to dig into nearby"));
        corridors();
        String out = run("/herobrine trigger silent_tunnel");
        assertTrue(out.contains("a 2x2 tunnel of"), out);
        BlockPos base = pos(out);
        // it starts beside a corridor floor and runs north or south into the wall
        assertTrue(block(base).equals("minecraft:air") && block(base.above()).equals("minecraft:air"));
        // Stone under the base and a z that is not a multiple of 5 show that the tunnel sits
        // inside the wall between two corridor rows, not in a corridor.
        assertTrue(block(base.below()).equals("minecraft:stone") && Math.floorMod(base.getZ(), 5) != 0);
    }

    @Test
    void caveSignHangsWaxedOnAHiddenWall() {
        assertTrue(run("/tp 0 64 0", "/herobrine trigger sign cave").contains("no hidden cave wall for a sign"));
        // Parts separated by "|" become sign lines and {player} becomes the player's name, "Dev"
        // in the reply below; the two parts land on the middle two of the four lines.
        config("messages", "[\"hi {player}|go\"]");
        corridors();
        BlockPos sign = pos(run("/herobrine trigger sign cave"));
        // the wall to its north carries it
        assertTrue(block(sign).matches("minecraft:\\w+_wall_sign\\[facing=south.*"), block(sign));
        assertTrue(run("data get block " + sign.getX() + " " + sign.getY() + " " + sign.getZ())
                .contains("sign front:  | hi Dev | go |  (waxed)"));
    }
}
