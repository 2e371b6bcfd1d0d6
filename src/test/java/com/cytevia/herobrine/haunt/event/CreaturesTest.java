/*
 * Tests the creature events: shearing or dyeing one hidden flock of sheep, moving a farm animal to
 * five kinds of place, handling a pet left sitting, and hanging an animal from a tree branch. Each
 * test first triggers the event with nothing eligible and expects a "no …" reply, then summons
 * animals with commands and checks the entities' state and positions directly. The helpers read a
 * reported position from a reply, fetch entities inside a box, test a block, and pick the sheep
 * standing in one block at y 64. Sheep tests rely on the player facing +z, so animals at negative
 * z are out of sight.
 */
package com.cytevia.herobrine.haunt.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytevia.herobrine.StandInServerTest;
import com.cytevia.herobrine.registry.HBAttachments;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class CreaturesTest extends StandInServerTest {

    /** The position an outcome reports, "[x y z]". */
    private static BlockPos at(String out) {
        // Uses the same bracketed x y z pattern as the cave tests and reads only the first match.
        Matcher m = Pattern.compile("\\[(-?\\d+) (-?\\d+) (-?\\d+)]").matcher(out);
        assertTrue(m.find(), out);
        return new BlockPos(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
    }

    private <T extends Entity> List<T> all(Class<T> type, AABB box) {
        return server.overworld().getEntitiesOfClass(type, box);
    }

    private boolean is(BlockPos pos, Block block) {
        return server.overworld().getBlockState(pos).is(block);
    }

    private Sheep sheep(int x, int z) {
        // An AABB built from one BlockPos covers just that block, and getFirst throws
        // NoSuchElementException when no sheep stands there.
        return all(Sheep.class, new AABB(new BlockPos(x, 64, z))).getFirst();
    }

    @Test
    void sheepOfOneHiddenFlockAreShearedOrDyed() {
        assertTrue(run("/herobrine trigger sheep dye").contains("sheep: no sheep out of sight"));
        // Limiting the colours to red makes the dye outcome predictable, so the reply reads
        // "turned red".
        config("sheepDyeColors", "[\"red\"]");
        // Behind the player: a flock of two, a lone sheep, a lamb by each; one sheep in sight ahead.
        run("summon sheep 0 64 -30", "summon sheep 3 64 -32", "summon sheep 40 64 -30", "summon sheep 0 64 -33 baby",
                "summon sheep 41 64 -31 baby", "summon sheep 0 64 30");
        Sheep a = sheep(0, -30), b = sheep(3, -32), loner = sheep(40, -30);
        assertTrue(run("/herobrine trigger sheep shear").contains(" sheared, the wool is nowhere"));
        // Exactly one group is picked: the two-sheep flock shares its outcome, and the loner gets
        // the opposite one.
        assertTrue(a.isSheared() == b.isSheared() && a.isSheared() != loner.isSheared());
        // The second shear takes the remaining group, so the third one finds no unsheared sheep.
        run("/herobrine trigger sheep shear");
        assertTrue(run("/herobrine trigger sheep shear").contains("no unsheared sheep out of sight"));
        assertTrue(run("/herobrine trigger sheep dye").contains(" turned red"));
        assertTrue(a.getColor() == b.getColor() && (a.getColor() == DyeColor.RED) != (loner.getColor() == DyeColor.RED));
        // The lambs and the sheep in sight stay unsheared and white after every shear and dye
        // above.
        for (Sheep s : List.of(sheep(0, -33), sheep(41, -31), sheep(0, 30))) {
            assertFalse(s.isSheared() || s.getColor() != DyeColor.WHITE);
        }
    }

    @Test
    void misplacedAnimalTurnsUpInEachPlace() {
        assertTrue(run("/herobrine trigger misplace_animal boxed").contains("no farm animal out of sight"));
        // The oak trunk fills y 64 to 67 at x 0, z -40, with a 3x3 layer of leaves at y 68 on top,
        // which gives the treetop variant somewhere to stand.
        run("summon cow 0 64 -30", "fill 0 64 -40 0 67 -40 oak_log", "fill -1 68 -41 1 68 -39 oak_leaves");
        assertTrue(run("/herobrine trigger misplace_animal roof").contains("nowhere hidden to leave it (roof)"));
        // Home (the spawn point) under a wide roof, with one placed block on top of it.
        run("/spawnpoint 12 64 -38", "fill 3 67 -47 21 67 -29 oak_planks", "place 12 68 -38 oak_planks");
        Cow cow = all(Cow.class, player().getBoundingBox().inflate(64)).getFirst();
        // The roof is at y 67 and the single placed plank at y 68 sits over the spawn column, so
        // the cow ends up standing at y 69 on top of that plank.
        assertEquals(new BlockPos(12, 69, -38), at(run("/herobrine trigger misplace_animal roof")));
        assertEquals(new BlockPos(12, 69, -38), cow.blockPosition());
        BlockPos feet = at(run("/herobrine trigger misplace_animal indoors"));
        // The indoors spot is on the ground at y 64 under the roof, where canSeeSky is false.
        assertTrue(feet.getY() == 64 && !server.overworld().canSeeSky(feet), feet.toString());
        // The cow stands on the leaves at y 68 over the trunk column, so its feet are at y 69.
        assertEquals(new BlockPos(0, 69, -40), at(run("/herobrine trigger misplace_animal treetop")));
        assertEquals(new BlockPos(0, 69, -40), cow.blockPosition());
        feet = at(run("/herobrine trigger misplace_animal floating"));
        // The floating variant leaves the animal on a grass block that has air under it.
        assertTrue(is(feet.below(), Blocks.GRASS_BLOCK) && is(feet.below(2), Blocks.AIR));
        assertEquals(feet, cow.blockPosition());
        feet = at(run("/herobrine trigger misplace_animal boxed"));
        int walls = 0;
        // The 3x3x2 box around the feet holds 18 positions; the two in the feet column are the
        // cow's space, so 16 must be mossy cobblestone walls.
        for (BlockPos pos : BlockPos.betweenClosed(feet.offset(-1, 0, -1), feet.offset(1, 1, 1))) {
            if (is(pos, Blocks.MOSSY_COBBLESTONE)) walls++;
        }
        assertEquals(16, walls);
        assertEquals(feet, cow.blockPosition());
    }

    @Test
    void petLeftSittingIsMovedStraysOrStandsUp() {
        // One minute is 1200 ticks at 20 ticks a second.
        config("petSitMinutes", "1");
        run("/summon wolf 0 64 -70 tame sit", "tick step 200");
        // The director has started the sitting clock, but a minute has not passed.
        assertTrue(run("/herobrine trigger pet").contains("no pet has been left sitting out of sight for 1 minutes"));
        // 200 + 1200 = 1400 ticks have now passed, which is more than the 1200 needed.
        run("tick step 1200");
        Wolf wolf = all(Wolf.class, player().getBoundingBox().inflate(96)).getFirst();
        BlockPos spot = at(run("/herobrine trigger pet move"));
        assertEquals(spot, wolf.blockPosition());
        // The moved wolf keeps sitting and keeps its SITTING_SINCE attachment.
        assertTrue(wolf.isInSittingPose() && wolf.hasData(HBAttachments.SITTING_SINCE));
        assertTrue(run("/herobrine trigger pet unsit").contains("Wolf stood up and went looking for you"));
        // Standing up clears the sit order, the sitting pose and the attachment together.
        assertFalse(wolf.isOrderedToSit() || wolf.isInSittingPose() || wolf.hasData(HBAttachments.SITTING_SINCE));
        // With no time needed, a wolf just told to sit strays 24 to 48 blocks from where it sat.
        config("petSitMinutes", "0");
        run("/summon wolf 0 64 -70 tame sit");
        spot = at(run("/herobrine trigger pet stray"));
        Wolf stray = all(Wolf.class, new AABB(spot)).getFirst();
        // The check requires the stray to be at least 23 blocks from the spot where it sat,
        // compared squared as 529, and to still be ordered to sit.
        assertTrue(stray.isOrderedToSit() && stray.distanceToSqr(0.5, 64, -69.5) >= 23 * 23);
    }

    @Test
    void animalHangsUnderTheBranchAndFallsOnceTheFenceIsGone() {
        // A leashed cow, a calf and a cow in sight are never hung.
        run("/summon cow 0 64 -30 leash", "summon pig 2 64 -30 baby", "summon cow 0 64 30",
                "fill 0 64 -40 0 67 -40 birch_log");
        assertTrue(run("/herobrine trigger hang_animal").contains("hang_animal: no farm animal out of sight"));
        run("summon cow 5 64 -30");
        assertTrue(run("/herobrine trigger hang_animal").contains("no hidden tree with a free branch at least 4 blocks up"));
        // Extending the trunk to y 70 gives a branch that is high enough.
        run("fill 0 68 -40 0 70 -40 birch_log");
        BlockPos fence = at(run("/herobrine trigger hang_animal"));
        assertEquals(70, fence.getY());
        // The fence block's box is stretched 4 blocks up and down so that it reaches the cow
        // hanging below.
        Cow cow = all(Cow.class, new AABB(fence).inflate(0, 4, 0)).getFirst();
        run("tick step 20");
        assertTrue(is(fence, Blocks.BIRCH_FENCE) && cow.isLeashed() && cow.isNoGravity() && cow.getData(HBAttachments.HUNG));
        // The hung cow's feet sit 1.2 blocks under the block beneath the fence, minus its own
        // height.
        assertEquals(70 - cow.getBbHeight() - 1.2, cow.getY(), 1e-6);
        // Removing the fence frees the cow, and 40 ticks let it fall to the ground at y 64.
        run("setblock " + fence.getX() + " 70 " + fence.getZ() + " air", "tick step 40");
        assertFalse(cow.isLeashed() || cow.isNoGravity() || cow.hasData(HBAttachments.HUNG));
        assertEquals(64.0, cow.getY());
    }
}
