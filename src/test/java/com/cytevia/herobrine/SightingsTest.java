/*
 * Runs the sighting event end to end. Each mode is spawned with /herobrine trigger sighting and
 * checked for its place against the player's view and fog and for which client receives it. The
 * tests also cover how he reacts to being stared at, hit or approached, his expiry, the client
 * music and fog while he is near, and the renderer's model and textures. Server entities come from
 * the overworld and client entities from the client level, so comparing the two shows which player
 * the entity was sent to.
 */
package com.cytevia.herobrine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytevia.herobrine.client.HerobrineEyesLayer;
import com.cytevia.herobrine.client.HerobrineRenderer;
import com.cytevia.herobrine.entity.HerobrineEntity;
import com.cytevia.herobrine.haunt.HauntDirector;
import com.cytevia.herobrine.haunt.util.Sight;
import com.cytevia.herobrine.haunt.util.ViewBand;
import com.cytevia.herobrine.registry.HBEntities;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInLoader;

import org.junit.jupiter.api.Test;

class SightingsTest extends StandInServerTest {

    private List<HerobrineEntity> seen() {
        // An empty list means the shown client has no such entity, either because it was never
        // sent or because it was removed.
        return Minecraft.getInstance().level.getEntitiesOfClass(HerobrineEntity.class, player().getBoundingBox().inflate(200));
    }

    private HerobrineEntity him() {
        // getFirst throws on an empty list, so callers must trigger a sighting first.
        return server.overworld().getEntitiesOfClass(HerobrineEntity.class, player().getBoundingBox().inflate(200)).getFirst();
    }

    private static float turn(float yaw, Vec3 from, Vec3 to) {
        // Gives the unsigned angle in degrees, after wrapping to -180..180, between a yaw and the
        // yaw that faces from one point to another; 0 means facing exactly.
        return Math.abs(Mth.wrapDegrees(yaw - HerobrineEntity.yawToward(from, to)));
    }

    @Test
    void seenByItsTargetAloneHeLeavesWhenStaredAtAndVanishesOnceNoticed() {
        // E22
        ServerPlayer dev = player();
        // A second player is needed to show that the entity is sent only to its target.
        ServerPlayer alex = server.standInLogin("Alex");
        assertTrue(run("/herobrine phase presence", "/herobrine trigger sighting watch_away").contains("sighting: watch_away at "));
        HerobrineEntity him = him();
        double distance = him.position().distanceTo(dev.position());
        // He must be no closer than 30 blocks inside the fog start and no further than the maximum
        // sighting distance, and he must be off screen.
        assertTrue(distance > ViewBand.fogStart(dev) - 30 && distance < ViewBand.maxSightingDistance(dev) + 1, "" + distance);
        assertFalse(Sight.onScreen(dev, him.getEyePosition()));
        assertEquals(List.of(him), seen());
        // Switching the client to Alex drops him from view, and switching back restores him for
        // the rest of the test.
        server.standInJoinClient(alex);
        assertEquals(List.of(), seen());
        server.standInJoinClient(dev);
        // Stared at for three seconds he turns away over a second, then walks off.
        Vec3 look = him.getEyePosition().subtract(dev.getEyePosition());
        // The pitch is the negative atan2 of height over horizontal distance, so the player looks
        // straight at his eyes. The 81 ticks cover 60 ticks of staring, the 20-tick turn and one
        // more.
        run(String.format(Locale.ROOT, "/tp ~ ~ ~ %f %f", HerobrineEntity.yawToward(Vec3.ZERO, look),
                -Math.toDegrees(Math.atan2(look.y, look.horizontalDistance()))), "tick step 81");
        // He now faces straight away: his yaw matches the direction from the player to him.
        assertTrue(turn(him.getYRot(), dev.position(), him.position()) < 0.1);
        run("tick step 20");
        assertTrue(him.position().distanceTo(dev.position()) > distance + 1);
        // Once he has been noticed, turning the player's back removes him within two ticks.
        run("/tp ~ ~ ~ ~180 0", "tick step 2");
        assertTrue(him.isRemoved());
    }

    @Test
    void eachModeFindsItsPlaceOrSaysWhy() {
        run("/herobrine phase presence", "/herobrine trigger sighting watch_facing");
        // watch_facing spawns him with his head already turned toward the player.
        assertTrue(turn(him().getYHeadRot(), him().position(), player().position()) < 1);
        run("/herobrine trigger sighting walk_away");
        HerobrineEntity walker = him();
        double from = walker.distanceTo(player());
        run("tick step 20");
        assertTrue(walker.distanceTo(player()) > from + 1);
        // Peek needs a trunk away from the player's look, cave_eyes a dark cave.
        assertTrue(run("/herobrine trigger sighting peek").contains("no spot at the edge of your view for peek"));
        // The four-log column gives peek a trunk, and he ends within 1.5 blocks of the block just
        // south of it.
        run("fill 0 64 -30 0 67 -30 oak_log", "/herobrine trigger sighting peek");
        assertTrue(him().position().distanceTo(new Vec3(0.5, 64, -29.5)) < 1.5);
        assertTrue(run("/herobrine trigger sighting cave_eyes").contains("no spot at the edge of your view for cave_eyes"));
        // Clearing a 71 by 3 by 81 pocket at y 40 to 42 and moving the player into it gives
        // cave_eyes a dark place with no sky.
        run("fill -35 40 -40 35 42 40 air", "/tp 0.5 40 0.5 0 0", "/herobrine trigger sighting cave_eyes");
        assertFalse(server.overworld().canSeeSky(him().blockPosition()));
        assertTrue(him().distanceTo(player()) > 12);
    }

    @Test
    void vanishedHitOrApproachedHeIsGone() {
        assertTrue(run("/herobrine phase presence", "/herobrine trigger sighting watch_away", "/herobrine vanish")
                .contains("It is gone"));
        assertTrue(seen().isEmpty());
        run("/herobrine trigger sighting watch_away");
        // A single point of player attack damage is enough to remove him from the client.
        him().hurt(player().damageSources().playerAttack(player()), 1);
        assertTrue(seen().isEmpty());
        run("/herobrine trigger sighting watch_away");
        HerobrineEntity him = him();
        // This is the point 15 blocks from him along the line toward the player.
        Vec3 near = him.position().add(player().position().subtract(him.position()).normalize().scale(15));
        // Walked up to (facing away), he turns to face the player, then is gone.
        run(String.format(Locale.ROOT, "/tp %f 64 %f %f 0", near.x, near.z, HerobrineEntity.yawToward(him.position(), near)),
                "tick step 13");
        // After 13 ticks he is still there and his head is within 51 degrees of the player's new
        // spot, so the turn is under way; two ticks later he is gone.
        assertTrue(!him.isRemoved() && turn(him.getYHeadRot(), him.position(), near) < 51);
        run("tick step 2");
        assertTrue(him.isRemoved());
        // The entity type cannot be summoned by command.
        assertTrue(run("summon herobrine:herobrine 3 64 3").contains("Unable to summon entity"));
    }

    @Test
    void ignoredHeExpiresHalvingTheCooldownAndRefundingTheSighting() {
        // A five-second lifetime is 100 ticks, so he is still out at 95 ticks and has expired by
        // 105.
        config("lifetimeSeconds", "5");
        run("/herobrine phase presence", "/herobrine trigger sighting watch_away");
        HauntDirector.data(player()).setCooldown("sighting", 2400);
        assertTrue(run("tick step 95", "/herobrine status").contains("Sightings this session: 1 (one is out there now)"));
        // The newline rules out any suffix after the 0, such as the "out there now" note.
        assertTrue(run("tick step 10", "/herobrine status").contains("Sightings this session: 0\n"));
        long left = HauntDirector.data(player()).remaining("sighting");
        // The cooldown was set to 2400 ticks and expiry halves it, so these bounds allow for the
        // ticks already stepped.
        assertTrue(left > 1100 && left < 1200, "" + left);
    }

    @Test
    void musicFadesAndFogClosesInWhileHeIsNear() {
        // V1
        run("/herobrine phase presence", "/herobrine trigger sighting watch_away");
        // After 100 ticks near him the music is at half volume and the fog starts at 111.6 blocks,
        // against the 144.0 seen after a relog.
        assertTrue(run("tick step 100", "client").contains("music volume 0.500, terrain fog near distance 111.6"));
        // 100 ticks after he vanishes, the effects have recovered only part of the way.
        assertTrue(run("/herobrine vanish", "tick step 100", "client").contains("music volume 0.833, terrain fog near distance 133.2"));
        // Relogging restores full volume and the unreduced fog start.
        assertTrue(run("relog", "tick step 1", "client").contains("music volume 1.000, terrain fog near distance 144.0"));
    }

    @Test
    void drawnWithThePlayerModelSkinAndGlowingEyes() {
        // V2
        HerobrineRenderer renderer = (HerobrineRenderer) StandInLoader.renderers().get(HBEntities.HEROBRINE.get());
        // The model root was baked from the vanilla player layer.
        assertEquals(ModelLayers.PLAYER, renderer.getModel().standInRoot().standInLayer());
        HerobrineEyesLayer eyes = (HerobrineEyesLayer) renderer.standInLayers().getFirst();
        // null is passed because getTextureLocation ignores its argument. Both the skin and the
        // eye texture must exist on the classpath under assets/namespace/path.
        for (var texture : List.of(renderer.getTextureLocation(null), eyes.renderType().standInTexture())) {
            assertNotNull(getClass().getResource("/assets/" + texture.getNamespace() + "/" + texture.getPath()), texture.toString());
        }
    }
}
