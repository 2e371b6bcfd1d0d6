package com.cytevia.herobrine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytevia.herobrine.entity.HerobrineEntity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class AnimalStareTest extends StandInServerTest {

    @Test
    void animalsStareAtOneSpotThenGoOn() {
        // E17: the leashed cow (penned, so it bumps into none) is left out, so two free cows are too few.
        assertTrue(run("summon cow 3 64 0", "summon cow -3 64 0", "fill -5 64 -5 -3 65 -3 glass",
                "fill -4 64 -4 -4 65 -4 air", "/summon cow -4 64 -4 leash",
                "/herobrine trigger animal_stare").contains("only 2 animals nearby, need 3"));
        String out = run("summon cow 0 64 3", "summon cow 0 64 -3", "summon pig 3 64 3", "/herobrine trigger animal_stare");
        Matcher m = Pattern.compile("5 animals stare at an empty spot \\[(\\S+) \\S+ (\\S+)]").matcher(out);
        assertTrue(m.find(), out);
        Vec3 spot = new Vec3(Integer.parseInt(m.group(1)) + 0.5, 0, Integer.parseInt(m.group(2)) + 0.5);
        List<Mob> mobs = server.overworld().getEntitiesOfClass(Mob.class, player().getBoundingBox().inflate(9), mob -> !mob.isLeashed());
        // Entities tick before the job, so one may take a step on the first tick.
        run("tick step 1");
        List<Vec3> start = mobs.stream().map(Mob::position).toList();
        run("tick step 40");
        // They stand still, heads turned to the spot.
        assertEquals(start, mobs.stream().map(Mob::position).toList());
        for (Mob mob : mobs) {
            assertEquals(0, Mth.wrapDegrees(mob.getYHeadRot() - HerobrineEntity.yawToward(mob.position(), spot)), 0.5);
        }
        // Hurting each one lets it go; with none left the stare ends.
        assertTrue(run("/tp ~ ~ ~ 0 30", "attack", "/tp ~ ~ ~ 90 30", "attack", "/tp ~ ~ ~ 180 30", "attack",
                "/tp ~ ~ ~ -90 30", "attack", "/tp ~ ~ ~ -45 20", "attack", "tick step 1", "/herobrine status")
                .contains("Running jobs: 0"));
        // Left alone, they are let go after at most 200 ticks and wander again.
        assertTrue(run("tick step 10", "/herobrine trigger animal_stare").contains("5 animals stare"));
        List<Vec3> held = mobs.stream().map(Mob::position).toList();
        assertTrue(run("tick step 200", "/herobrine status").contains("Running jobs: 0"));
        run("tick step 600");
        assertTrue(mobs.stream().filter(mob -> !held.contains(mob.position())).count() > 1);
    }
}
