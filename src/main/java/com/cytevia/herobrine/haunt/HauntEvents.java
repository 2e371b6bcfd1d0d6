/*
 * Fixed registry of every haunt event. HauntDirector scans it to build the scheduling pool and to
 * look up events by id. Each entry combines a condition (anywhere, underground, above ground, near
 * home or event-specific), a weight function (flat or presence-based) and the action that performs
 * the event. wake_surprise's condition is always false, so the scheduler never selects it; it runs
 * only from the wake handler or a manual trigger. The order here is the order pick walks through,
 * which changes which event a given roll lands on but not the odds.
 */
package com.cytevia.herobrine.haunt;

import com.cytevia.herobrine.haunt.event.BaseTampering;
import com.cytevia.herobrine.haunt.event.CaveGriefs;
import com.cytevia.herobrine.haunt.event.Creatures;
import com.cytevia.herobrine.haunt.event.Noises;
import com.cytevia.herobrine.haunt.event.Omens;
import com.cytevia.herobrine.haunt.event.Sightings;
import com.cytevia.herobrine.haunt.event.SurfaceGriefs;

import java.util.List;

public final class HauntEvents {
    /**
     * byId returns the first match, so each id should appear only once. The ids also key config
     * settings, cooldowns and counters.
     */
    public static final List<HauntEvent> ALL = List.of(
            new HauntEvent("footsteps", List.of(), HauntEvent.ANYWHERE,
                    Omens::presenceWeight, Noises::footsteps),
            new HauntEvent("distant_noise", Noises.NOISE_IDS, HauntEvent.ANYWHERE,
                    HauntEvent.FLAT, Noises::distant),
            new HauntEvent("base_noise", List.of("door", "chest"), Noises::nearHome,
                    HauntEvent.FLAT, Noises::baseNoise),

            new HauntEvent("torch_vanish", List.of(), HauntContext::underground,
                    HauntEvent.FLAT, CaveGriefs::torchVanish),
            new HauntEvent("redstone_torch", List.of(), HauntEvent.ANYWHERE,
                    HauntEvent.FLAT, CaveGriefs::redstoneTorch),
            new HauntEvent("live_tunnel", List.of(), HauntContext::underground,
                    HauntEvent.FLAT, CaveGriefs::liveTunnel),
            new HauntEvent("silent_tunnel", List.of(), HauntEvent.ANYWHERE,
                    HauntEvent.FLAT, CaveGriefs::silentTunnel),

            new HauntEvent("sign", List.of("surface", "cave", "home"), HauntEvent.ANYWHERE,
                    HauntEvent.FLAT, SurfaceGriefs::sign),
            new HauntEvent("odd_block", SurfaceGriefs.ODD_BLOCKS, ctx -> !ctx.underground(),
                    HauntEvent.FLAT, SurfaceGriefs::oddBlock),
            new HauntEvent("leaf_strip", List.of(), ctx -> !ctx.underground(),
                    HauntEvent.FLAT, SurfaceGriefs::leafStrip),
            new HauntEvent("sand_pyramid", List.of(), ctx -> !ctx.underground(),
                    HauntEvent.FLAT, SurfaceGriefs::sandPyramid),
            new HauntEvent("shrine", List.of(), SurfaceGriefs::shrineAllowed,
                    HauntEvent.FLAT, SurfaceGriefs::shrine),

            new HauntEvent("door_open", List.of(), BaseTampering::doorAllowed,
                    HauntEvent.FLAT, BaseTampering::doorOpen),
            new HauntEvent("chest_shuffle", List.of("swap", "rotate", "shuffle"), ctx -> ctx.home() != null,
                    HauntEvent.FLAT, BaseTampering::chestShuffle),
            new HauntEvent("tamper", List.of("swap", "remove"), ctx -> !ctx.placed().isEmpty(),
                    HauntEvent.FLAT, BaseTampering::tamper),
            new HauntEvent("wake_surprise", BaseTampering.WAKE_VARIANTS, ctx -> false,
                    HauntEvent.FLAT, BaseTampering::wakeSurpriseNow),

            new HauntEvent("animal_stare", List.of(), ctx -> !ctx.underground(),
                    HauntEvent.FLAT, Omens::animalStare),
            new HauntEvent("sheep", Creatures.SHEEP_VARIANTS, HauntEvent.ANYWHERE,
                    HauntEvent.FLAT, Creatures::sheep),
            new HauntEvent("misplace_animal", Creatures.MISPLACE_VARIANTS, HauntEvent.ANYWHERE,
                    HauntEvent.FLAT, Creatures::misplaceAnimal),
            new HauntEvent("pet", Creatures.PET_VARIANTS, HauntEvent.ANYWHERE,
                    HauntEvent.FLAT, Creatures::pet),
            new HauntEvent("hang_animal", List.of(), ctx -> !ctx.underground(),
                    HauntEvent.FLAT, Creatures::hangAnimal),

            new HauntEvent("sighting", Sightings.MODE_IDS, Sightings::allowed,
                    Omens::presenceWeight, Sightings::sighting)
    );

    private HauntEvents() {}

    /**
     * Linear scan that returns null for an unknown id. Callers such as onWake use the result
     * without a null check.
     */
    public static HauntEvent byId(String id) {
        for (HauntEvent event : ALL) {
            if (event.id().equals(id)) return event;
        }
        return null;
    }
}
