/*
 * Checks that the mod loads into the in-process server. The entity type is registered under its id
 * with its attributes, the mixin is applied, the attachment has its default, the config file
 * exists, the renderer is registered and the status starts dormant. A second test reads the
 * written config, edits keys through config(), which reloads, and checks that bad values are
 * corrected and bad list entries dropped.
 */
package com.cytevia.herobrine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytevia.herobrine.client.HerobrineRenderer;
import com.cytevia.herobrine.entity.HerobrineEntity;
import com.cytevia.herobrine.mixin.MobAccessor;
import com.cytevia.herobrine.registry.HBAttachments;
import com.cytevia.herobrine.registry.HBEntities;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.StandInLoader;

import org.junit.jupiter.api.Test;

class LoadingTest extends StandInServerTest {

    @Test
    void hostBuildsTheMod() {
        // L1: entity type with attributes, attachments, config, mixins, handlers, commands and renderer.
        assertEquals(HBEntities.HEROBRINE.get(),
                BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.fromNamespaceAndPath("herobrine", "herobrine")));
        // create builds an entity without adding it to the level, which is enough to read
        // attributes and check interfaces.
        HerobrineEntity entity = HBEntities.HEROBRINE.get().create(server.overworld());
        assertEquals(48.0, entity.getAttributeValue(Attributes.FOLLOW_RANGE));
        // The entity implements the accessor interface only when the mixin was applied.
        assertInstanceOf(MobAccessor.class, entity);
        assertEquals(0L, player().getData(HBAttachments.SITTING_SINCE));
        assertTrue(Files.exists(configFile()));
        assertInstanceOf(HerobrineRenderer.class, StandInLoader.renderers().get(HBEntities.HEROBRINE.get()));
        assertTrue(run("/herobrine status").contains("Phase: DORMANT"));
    }

    @Test
    void configFileIsWrittenReadAndCorrected() throws Exception {
        // L2: every section, key and comment is written.
        String text = Files.readString(configFile());
        for (String part : List.of("[general]", "[events.sighting]", "[client]", "#Dimensions it haunts.",
                "frequencyMultiplier = 1.0", "minPhase = \"PRESENCE\"", "#Range: 0.05 ~ 50.0")) {
            assertTrue(text.contains(part), part);
        }
        config("idleChance", "0.5");
        // 500 lies outside the allowed range, so the value falls back to 1.0, and the file is
        // rewritten with it.
        config("frequencyMultiplier", "500");
        // The unknown id is dropped, and only the nether survives.
        config("dimensions", "[\"minecraft:the_nether\", \"not a place\"]");
        // An entry without '=' and an entry with an unknown target block are both dropped, which
        // leaves stone mapped to gravel.
        config("decayMap", "[\"stone\", \"minecraft:stone=minecraft:gravel\", \"minecraft:dirt=minecraft:nope\"]");
        assertEquals(0.5, Config.IDLE_CHANCE.get());
        assertEquals(1.0, Config.FREQUENCY_MULTIPLIER.get());
        // Config.onLoad rebuilt the tables from what was left.
        assertEquals(Set.of(Level.NETHER), Config.dimensions());
        assertEquals(Map.of(Blocks.STONE, List.of(Blocks.GRAVEL)), Config.decay());
        assertTrue(Files.readString(configFile()).contains("frequencyMultiplier = 1.0"));
        // With only the nether listed, the player in the overworld is shown as paused.
        assertTrue(run("/herobrine status").contains("(paused here)"));
    }
}
