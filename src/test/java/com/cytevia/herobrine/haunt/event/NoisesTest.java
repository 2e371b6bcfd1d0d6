package com.cytevia.herobrine.haunt.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytevia.herobrine.StandInServerTest;
import com.cytevia.herobrine.haunt.HauntDirector;
import com.cytevia.herobrine.haunt.HauntEvents;
import com.cytevia.herobrine.haunt.job.JobRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class NoisesTest extends StandInServerTest {

    private List<ClientboundSoundPacket> sounds() {
        List<ClientboundSoundPacket> out = new ArrayList<>();
        // The predicate adds each sound packet to out and returns true only for those packets
        // (ArrayList.add returns true), so sound packets are moved out while other packets stay.
        player().connection.standInSent().removeIf(p -> p instanceof ClientboundSoundPacket s && out.add(s));
        return out;
    }

    private static String id(ClientboundSoundPacket s) {
        // Only the path of the sound id is kept, such as "block.deepslate.step" without its
        // namespace.
        return s.getSound().value().getLocation().getPath();
    }

    private static Vec3 at(ClientboundSoundPacket s) {
        return new Vec3(s.getX(), s.getY(), s.getZ());
    }

    private BlockState block(BlockPos pos) {
        return server.overworld().getBlockState(pos);
    }

    @Test
    void footstepsWalkBehindOnTheTrail() {
        run("fill -1 63 0 1 63 40 deepslate", "/herobrine trigger footsteps");
        List<Double> trail = new ArrayList<>();
        int steps = 0;
        for (int t = 0; t < 80; t++) {
            run("walk 1 0.5");
            trail.add(player().getZ());
            for (var s : sounds()) {
                assertEquals("block.deepslate.step", id(s));
                // For the first 40 loops the step sounds at the start point (z 0.5); after that it
                // sounds at the z the player had 40 loops earlier, so the steps trail behind on
                // the same path.
                assertEquals(new Vec3(0.5, 64, t < 40 ? 0.5 : trail.get(t - 40)), at(s));
                steps++;
            }
        }
        assertTrue(steps >= 3);
        assertEquals(64.0, player().getY());
        // Turned round, the trail point lies ahead.
        run("/tp ~ ~ ~ 180 0", "walk 20");
        assertTrue(sounds().isEmpty());
        assertEquals(0, JobRunner.count(player()));
        run("/herobrine trigger footsteps", "tick step 30");
        assertTrue(sounds().isEmpty());
    }

    @Test
    void distantNoisesPlayTheirSequenceBehind() {
        // Each value lists the variant's sound ids sorted and joined by spaces, because the
        // TreeSet below orders them, so "close" comes before "open" and "break" before "hit".
        Map<String, String> heard = Map.of("cave_ambient", "ambient.cave", "stone_mining", "block.stone.break block.stone.hit",
                "gravel_steps", "block.gravel.step", "door", "block.wooden_door.close block.wooden_door.open",
                "chest", "block.chest.close block.chest.open", "item_pickup", "entity.item.pickup",
                "wood_chopping", "block.wood.break block.wood.hit", "eating", "entity.generic.eat");
        Vec3 eye = player().getEyePosition();
        heard.forEach((variant, ids) -> {
            // After one tick only the first sound has played; the remaining ones come within the
            // next 120 ticks.
            run("/herobrine trigger distant_noise " + variant, "tick step 1");
            List<ClientboundSoundPacket> all = sounds();
            assertEquals(1, all.size());
            run("tick step 120");
            all.addAll(sounds());
            TreeSet<String> got = new TreeSet<>();
            for (var s : all) {
                got.add(id(s));
                assertEquals(8.0, at(s).distanceTo(eye), 1e-6);
                // Every sound is 8 blocks from the eye and never at a larger z than the eye, which
                // puts it behind a player facing +z.
                assertTrue(at(s).z <= eye.z, variant);
            }
            assertEquals(ids, String.join(" ", got));
        });
        assertEquals(0, JobRunner.count(player()));
        // An unknown variant through the command lists the valid variants, while the direct call
        // returns "unknown noise banging".
        assertTrue(run("/herobrine trigger distant_noise banging").contains("Variants for distant_noise"));
        assertEquals("unknown noise banging",
                HauntDirector.trigger(player(), HauntEvents.byId("distant_noise"), "banging").message());
    }

    @Test
    void baseNoiseSoundsFromTheDoorAndMovesNothing() {
        assertTrue(run("/herobrine trigger base_noise door").contains("no home known (sleep in a bed or build something)"));
        BlockPos door = new BlockPos(14, 64, 12);
        run("/spawnpoint 10 64 10", "setblock 14 64 12 oak_door[half=lower]", "setblock 14 65 12 oak_door[half=upper]",
                "setblock 6 64 12 barrel", "/herobrine trigger base_noise door", "tick step 1");
        BlockState state = block(door);
        Vec3 eye = player().getEyePosition(), toDoor = Vec3.atCenterOf(door).subtract(eye).normalize();
        List<ClientboundSoundPacket> all = sounds();
        assertEquals(1, all.size());
        run("tick step 45");
        all.addAll(sounds());
        assertEquals("block.wooden_door.open block.wooden_door.close", String.join(" ", all.stream().map(NoisesTest::id).toList()));
        // A dot product of 1 means every sound lies exactly on the ray from the eye toward the
        // door's centre, at whatever distance.
        for (var s : all) assertEquals(1.0, at(s).subtract(eye).normalize().dot(toDoor), 1e-9);
        // The door's state is unchanged, so only the sounds played and nothing moved.
        assertEquals(state, block(door));
        run("/herobrine trigger base_noise chest", "tick step 50");
        // The chest variant plays the sounds of the container found near home, which is a barrel
        // here.
        assertEquals("block.barrel.open block.barrel.close", String.join(" ", sounds().stream().map(NoisesTest::id).toList()));
        assertTrue(run("/tp 70 64 70", "/herobrine trigger base_noise door").contains("no door near home within hearing range"));
    }

    /** A cave room and, under it, 2-wide corridors between walls of stone with ore inside. */
    private void caves() {
        config("liveStartMaxDistance", "28");
        assertTrue(run("/herobrine trigger live_tunnel").contains("no hidden stone wall to dig into nearby"));
        // A 3x3 room two high surrounds the player at y 40, and the layer at y 20 to 21 is cleared
        // below it.
        run("fill -1 40 -1 1 41 1 air", "/tp 0 40 0", "fill -40 20 -40 40 21 40 air");
        for (int z = -40; z < 40; z += 6) {
            // Each 6-block period holds stone at z and z+3, ore at z+1 and z+2, and open air at
            // z+4 and z+5, which makes 2-wide corridors.
            run("fill -40 20 " + z + " 40 21 " + (z + 3) + " stone", "fill -40 20 " + (z + 1) + " 40 21 " + (z + 2) + " coal_ore");
        }
    }

    private BlockPos dig() {
        // Triggering directly returns the result, whose pos() is the tunnel's base; the null
        // argument means no variant.
        BlockPos base = HauntDirector.trigger(player(), HauntEvents.byId("live_tunnel"), null).pos();
        sounds();
        return base;
    }

    private Direction dir(BlockPos base) {
        // The tunnel runs away from the open corridor, so if the block to the north is air the
        // digging goes south.
        return block(base.north()).isAir() ? Direction.SOUTH : Direction.NORTH;
    }

    @Test
    void liveTunnelDigsBlockByBlock() {
        config("redstoneTorchChance", "1.0");
        caves();
        BlockPos base = dig();
        Direction d = dir(base);
        // Ticks up to 1000 times, stopping as soon as the player has no jobs left.
        for (int i = 0; i < 1000 && JobRunner.count(player()) > 0; i++) server.tickServer();
        StringBuilder heard = new StringBuilder();
        for (var s : sounds()) heard.append(id(s).replace("block.stone.", "")).append(' ');
        // Two slices of stone, 3 to 5 hits a block; the ores are left.
        assertTrue(heard.toString().matches("((hit ){3,5}break ){8}"), heard.toString());
        assertTrue(block(base).isAir() && block(base.above()).isAir());
        assertTrue(block(base.relative(d)).is(Blocks.COAL_ORE));
        assertTrue(block(base.relative(d, 3).above()).is(Blocks.REDSTONE_WALL_TORCH));
        run("/herobrine trigger live_tunnel", "tick step 5");
        sounds();
        // The reply counts one stopped job, and no sounds follow in the next 50 ticks.
        assertTrue(run("/herobrine stopjobs", "tick step 50").contains("Stopped 1 job(s)"));
        assertTrue(sounds().isEmpty());
    }

    @Test
    void liveTunnelStopsToListenEveryFewSlices() {
        for (String key : new String[] {"pauseMinTicks", "pauseMaxTicks"}) config(key, "1000");
        for (String key : new String[] {"minLength", "maxLength"}) config(key, "8");
        config("stepDownChance", "0.0");
        config("turnChance", "0.0");
        config("liveStartMaxDistance", "28");
        run("fill -1 40 -1 1 41 1 air", "/tp 0 40 0");
        // Corridors with 10 blocks of stone between them.
        for (int z = -36; z <= 36; z += 12) run("fill -40 20 " + z + " 40 21 " + (z + 1) + " air");
        dig();
        int last = 0;
        int longest = 0;
        // t counts ticks, last holds the tick of the latest sound, and longest keeps the largest
        // gap between sounds.
        for (int t = 1; t < 3000 && JobRunner.count(player()) > 0; t++) {
            server.tickServer();
            if (sounds().isEmpty()) continue;
            longest = Math.max(longest, t - last);
            last = t;
        }
        assertTrue(longest >= 1000, "longest wait " + longest);
    }

    @Test
    void liveTunnelStopsWhenNearFarOrSeen() {
        caves();
        dig();
        // The first tick plays exactly one sound, which shows the job is running before it is
        // stopped.
        run("tick step 1");
        assertEquals(1, sounds().size());
        run("/herobrine stopjobs");
        // Near behind a wall, far above ground, in sight at 8 blocks.
        for (int i = 0; i < 3; i++) {
            BlockPos base = dig();
            Direction d = dir(base);
            // The three cases are 4 blocks into the wall ahead of the base, far up at y 100, and 8
            // blocks behind the base in the corridor.
            BlockPos to = i == 0 ? base.relative(d, 4) : i == 1 ? new BlockPos(0, 100, 0) : base.relative(d, -8);
            // Clearing the blocks between the base and the player gives a clear line of sight to
            // the tunnel in the third case.
            if (i == 2) run("fill " + xyz(base.relative(d, -3)) + " " + xyz(base.relative(d, -6).above()) + " air");
            // One tick at the test spot is enough to end the job, checked after returning the
            // player to the room.
            run("/tp " + xyz(to), "tick step 1", "/tp 0 40 0");
            assertEquals(0, JobRunner.count(player()));
            assertTrue(sounds().isEmpty());
        }
    }

    private static String xyz(BlockPos p) {
        return p.getX() + " " + p.getY() + " " + p.getZ();
    }
}
