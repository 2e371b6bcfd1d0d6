/*
 * Declares the mod's settings as one NeoForge config spec and turns two of its string lists into
 * lookup collections after each load. A static initializer walks a single shared builder through
 * nested sections, with every push matched by a pop, and stores each returned value handle in a
 * public static field; SPEC is built only after every value is defined. Per-event sub-sections
 * come from the private event helper, which files their handles into an insertion-ordered map that
 * callers query by id. When a config event for this spec arrives, onLoad parses the dimension and
 * block-swap lists and publishes the results through volatile fields, which dimensions() and
 * decay() read.
 */
package com.cytevia.herobrine;

import com.cytevia.herobrine.haunt.HauntPhase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Registration on the mod event bus is what delivers config events to onLoad; without it
 * dimensions() and decay() would keep their initial defaults forever.
 */
@EventBusSubscriber(modid = "herobrine", bus = EventBusSubscriber.Bus.MOD)
public class Config {
    /**
     * Shared by the static block and the event helper. The order of define, push and pop calls
     * here fixes the section layout of the generated config file, and every call must happen
     * before build() at the end of the static block.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Every handle below is assigned exactly once in the static block. Each holds the key, default
     * and allowed range, and its get() reports the value from the loaded config file.
     */
    public static final ModConfigSpec.BooleanValue ENABLED;
    public static final ModConfigSpec.BooleanValue ALLOW_CREATIVE;
    public static final ModConfigSpec.DoubleValue FREQUENCY_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue IDLE_CHANCE;
    public static final ModConfigSpec.IntValue AFK_TIMEOUT_SECONDS;
    public static final ModConfigSpec.IntValue RETRY_MIN_MINUTES;
    public static final ModConfigSpec.IntValue RETRY_MAX_MINUTES;
    /**
     * Raw namespaced ids as written in the file. Code that needs level keys uses dimensions(),
     * which onLoad fills from this list.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> DIMENSIONS;

    public static final ModConfigSpec.IntValue GRACE_MIN_MINUTES;
    public static final ModConfigSpec.IntValue GRACE_MAX_MINUTES;
    public static final ModConfigSpec.IntValue WHISPERS_MINUTES;
    public static final ModConfigSpec.IntValue EVIDENCE_MINUTES;
    public static final ModConfigSpec.IntValue WHISPERS_GAP_MIN;
    public static final ModConfigSpec.IntValue WHISPERS_GAP_MAX;
    public static final ModConfigSpec.IntValue EVIDENCE_GAP_MIN;
    public static final ModConfigSpec.IntValue EVIDENCE_GAP_MAX;
    public static final ModConfigSpec.IntValue PRESENCE_GAP_MIN;
    public static final ModConfigSpec.IntValue PRESENCE_GAP_MAX;
    public static final ModConfigSpec.DoubleValue NIGHT_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue THUNDER_MULTIPLIER;

    /**
     * Declared above the static block on purpose: static initializers run in textual order, so
     * this map must exist before the event(...) calls put into it. Keys keep the order of those
     * calls, footsteps first and shrine last.
     */
    public static final Map<String, EventSettings> EVENTS = new LinkedHashMap<>();

    public static final ModConfigSpec.IntValue SIGHTING_LIFETIME_SECONDS;
    public static final ModConfigSpec.IntValue APPROACH_RADIUS;
    public static final ModConfigSpec.IntValue CAVE_APPROACH_RADIUS;
    public static final ModConfigSpec.IntValue FACE_BEFORE_VANISH_TICKS;
    public static final ModConfigSpec.IntValue NOTICE_FOCUS_TICKS;
    public static final ModConfigSpec.IntValue NOTICE_VISIBLE_TICKS;
    public static final ModConfigSpec.DoubleValue STARE_SECONDS;
    public static final ModConfigSpec.DoubleValue FACING_STARE_SECONDS;
    public static final ModConfigSpec.IntValue FACING_AFTER_SIGHTINGS;
    public static final ModConfigSpec.IntValue MAX_SIGHTINGS_PER_SESSION;
    public static final ModConfigSpec.IntValue BAND_MARGIN;
    public static final ModConfigSpec.IntValue WATCH_AWAY_WEIGHT;
    public static final ModConfigSpec.IntValue WALK_AWAY_WEIGHT;
    public static final ModConfigSpec.IntValue PEEK_WEIGHT;
    public static final ModConfigSpec.IntValue WATCH_FACING_WEIGHT;

    public static final ModConfigSpec.IntValue TUNNEL_MIN_LENGTH;
    public static final ModConfigSpec.IntValue TUNNEL_MAX_LENGTH;
    public static final ModConfigSpec.IntValue TUNNEL_START_MIN_DISTANCE;
    public static final ModConfigSpec.IntValue TUNNEL_START_MAX_DISTANCE;
    public static final ModConfigSpec.IntValue SILENT_TUNNEL_MIN_DISTANCE;
    public static final ModConfigSpec.IntValue TUNNEL_STOP_RADIUS;
    public static final ModConfigSpec.IntValue TUNNEL_ABANDON_DISTANCE;
    public static final ModConfigSpec.IntValue TUNNEL_HITS_MIN;
    public static final ModConfigSpec.IntValue TUNNEL_HITS_MAX;
    public static final ModConfigSpec.IntValue TUNNEL_HIT_INTERVAL;
    public static final ModConfigSpec.IntValue TUNNEL_BLOCK_DELAY_MIN;
    public static final ModConfigSpec.IntValue TUNNEL_BLOCK_DELAY_MAX;
    public static final ModConfigSpec.IntValue TUNNEL_PAUSE_MIN;
    public static final ModConfigSpec.IntValue TUNNEL_PAUSE_MAX;
    public static final ModConfigSpec.DoubleValue TUNNEL_STEP_DOWN_CHANCE;
    public static final ModConfigSpec.DoubleValue TUNNEL_TURN_CHANCE;
    public static final ModConfigSpec.DoubleValue TUNNEL_REDSTONE_TORCH_CHANCE;
    public static final ModConfigSpec.BooleanValue TUNNEL_SKIP_ORES;

    public static final ModConfigSpec.DoubleValue FOOTSTEP_VOLUME;
    public static final ModConfigSpec.IntValue FOOTSTEP_TRAIL_DELAY;
    public static final ModConfigSpec.IntValue NOISE_MIN_DISTANCE;
    public static final ModConfigSpec.IntValue NOISE_MAX_DISTANCE;
    public static final ModConfigSpec.DoubleValue VIRTUAL_EMITTER_DISTANCE;

    public static final ModConfigSpec.IntValue GRIEF_MIN_DISTANCE;
    public static final ModConfigSpec.IntValue GRIEF_MAX_DISTANCE;
    public static final ModConfigSpec.IntValue HOME_SAFE_RADIUS;
    public static final ModConfigSpec.IntValue TORCH_REMOVE_MAX;
    public static final ModConfigSpec.IntValue TORCH_MIN_DISTANCE;
    public static final ModConfigSpec.IntValue TORCH_MAX_DISTANCE;
    public static final ModConfigSpec.IntValue TAMPER_MIN_DISTANCE;
    public static final ModConfigSpec.DoubleValue TAMPER_REMOVE_CHANCE;
    /**
     * Raw "from=to" strings. onLoad resolves them into blocks, and other code reads the result
     * through decay().
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> DECAY_MAP;
    public static final ModConfigSpec.IntValue LEAF_STRIP_MAX_BLOCKS;
    public static final ModConfigSpec.IntValue PYRAMID_RADIUS;
    public static final ModConfigSpec.IntValue SHRINE_MIN_PRESENCE_MINUTES;
    public static final ModConfigSpec.IntValue SHRINE_MAX_PER_WORLD;
    public static final ModConfigSpec.IntValue CHEST_SHUFFLE_RADIUS;
    public static final ModConfigSpec.BooleanValue DOORS_DAYTIME_ONLY;
    public static final ModConfigSpec.IntValue PLACED_MEMORY_SIZE;

    public static final ModConfigSpec.DoubleValue WAKE_CHANCE;
    public static final ModConfigSpec.BooleanValue WAKE_SIGN;
    public static final ModConfigSpec.BooleanValue WAKE_TORCH;
    public static final ModConfigSpec.BooleanValue WAKE_DOOR;
    public static final ModConfigSpec.BooleanValue WAKE_CHEST;

    public static final ModConfigSpec.IntValue STARE_MIN_MOBS;
    public static final ModConfigSpec.IntValue STARE_RADIUS;
    public static final ModConfigSpec.IntValue STARE_DURATION_MIN;
    public static final ModConfigSpec.IntValue STARE_DURATION_MAX;

    public static final ModConfigSpec.IntValue SHEEP_FLOCK_RADIUS;
    public static final ModConfigSpec.DoubleValue SHEEP_DYE_CHANCE;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> SHEEP_DYE_COLORS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> MISPLACE_MODES;
    public static final ModConfigSpec.IntValue FLOATING_HEIGHT_MIN;
    public static final ModConfigSpec.IntValue FLOATING_HEIGHT_MAX;
    public static final ModConfigSpec.IntValue HANG_MIN_HEIGHT;
    public static final ModConfigSpec.IntValue PET_SIT_MINUTES;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> PET_MODES;

    public static final ModConfigSpec.ConfigValue<List<? extends String>> SIGN_MESSAGES;
    public static final ModConfigSpec.BooleanValue WAX_SIGNS;

    public static final ModConfigSpec.BooleanValue FOG_EFFECT;
    public static final ModConfigSpec.DoubleValue FOG_NEAR_SCALE;
    public static final ModConfigSpec.BooleanValue MUSIC_FADE;
    public static final ModConfigSpec.IntValue FADE_IN_TICKS;
    public static final ModConfigSpec.IntValue FADE_OUT_TICKS;
    public static final ModConfigSpec.IntValue CLIENT_DETECT_RADIUS;

    /**
     * Built last, after every section is closed. onLoad compares incoming configs against this
     * exact instance.
     */
    public static final ModConfigSpec SPEC;

    static {
        BUILDER.push("general");
        ENABLED = BUILDER.comment("Master switch for the haunting.").define("enabled", true);
        ALLOW_CREATIVE = BUILDER.comment("Whether the haunting progresses while in creative mode.").define("allowCreative", false);
        FREQUENCY_MULTIPLIER = BUILDER.comment("Higher values make events happen more often. 2.0 halves every gap between events.")
            .defineInRange("frequencyMultiplier", 1.0, 0.05, 50.0);
        IDLE_CHANCE = BUILDER.comment("Chance that a scheduled event slot silently does nothing.").defineInRange("idleChance", 0.25, 0.0, 1.0);
        AFK_TIMEOUT_SECONDS = BUILDER.comment("Seconds without moving or turning before playtime stops counting toward the haunting.")
            .defineInRange("afkTimeoutSeconds", 180, 10, 86_400);
        // The min and max retry bounds are range-checked one at a time; nothing in this class
        // relates the two values to each other.
        RETRY_MIN_MINUTES = BUILDER.comment("When every event fails to find a spot, retry after this many minutes (min).")
            .defineInRange("retryMinMinutes", 2, 0, 600);
        RETRY_MAX_MINUTES = BUILDER.comment("When every event fails to find a spot, retry after this many minutes (max).")
            .defineInRange("retryMaxMinutes", 5, 0, 600);
        // Arguments are the default list, the value given to a newly added entry, and the
        // per-entry validator. An empty list passes validation, and onLoad then yields an empty
        // dimension set.
        DIMENSIONS = BUILDER.comment("Dimensions it haunts.")
            .defineListAllowEmpty("dimensions", List.of("minecraft:overworld"), () -> "minecraft:overworld", Config::isResourceLocation);
        BUILDER.pop();

        // The three phase lengths run back to back after the grace period; the comment on the
        // evidence length says PRESENCE follows with no end.
        BUILDER.comment("All times are minutes of active playtime (AFK time does not count).").push("phases");
        GRACE_MIN_MINUTES = BUILDER.comment("Grace period before anything happens (min).").defineInRange("graceMinMinutes", 60, 0, 100_000);
        GRACE_MAX_MINUTES = BUILDER.comment("Grace period before anything happens (max).").defineInRange("graceMaxMinutes", 120, 0, 100_000);
        WHISPERS_MINUTES = BUILDER.comment("Length of the WHISPERS phase: only sounds and tiny things.").defineInRange("whispersMinutes", 90, 0, 100_000);
        EVIDENCE_MINUTES = BUILDER.comment("Length of the EVIDENCE phase: tunnels, signs, odd builds. PRESENCE (sightings) follows forever.")
            .defineInRange("evidenceMinutes", 150, 0, 100_000);
        // The gap pairs carry no file comment. Each is a minutes range per phase, and a floor of 1
        // keeps every gap bound above zero.
        WHISPERS_GAP_MIN = BUILDER.defineInRange("whispersGapMinMinutes", 25, 1, 100_000);
        WHISPERS_GAP_MAX = BUILDER.defineInRange("whispersGapMaxMinutes", 45, 1, 100_000);
        EVIDENCE_GAP_MIN = BUILDER.defineInRange("evidenceGapMinMinutes", 15, 1, 100_000);
        EVIDENCE_GAP_MAX = BUILDER.defineInRange("evidenceGapMaxMinutes", 30, 1, 100_000);
        PRESENCE_GAP_MIN = BUILDER.defineInRange("presenceGapMinMinutes", 12, 1, 100_000);
        PRESENCE_GAP_MAX = BUILDER.defineInRange("presenceGapMaxMinutes", 25, 1, 100_000);
        BUILDER.pop();

        // Each event(...) call below opens a sub-section named after its id, holding enabled,
        // weight, cooldownMinMinutes, cooldownMaxMinutes and minPhase.
        BUILDER.comment("Per-event settings. Cooldowns are minutes of active playtime. minPhase is the earliest phase the event can be scheduled in.").push("events");
        NIGHT_MULTIPLIER = BUILDER.comment("Weight multiplier for sightings and footsteps at night.").defineInRange("nightMultiplier", 1.5, 0.0, 100.0);
        THUNDER_MULTIPLIER = BUILDER.comment("Weight multiplier for sightings and footsteps during thunderstorms.").defineInRange("thunderMultiplier", 2.0, 0.0, 100.0);
        // Arguments are id, default weight, cooldown min and max in minutes, and earliest phase.
        // For example, footsteps gets weight 4, a cooldown between 25 and 40 minutes, and can be
        // scheduled from WHISPERS on.
        event("footsteps", 4, 25, 40, HauntPhase.WHISPERS);
        event("distant_noise", 4, 12, 20, HauntPhase.WHISPERS);
        event("base_noise", 3, 30, 50, HauntPhase.WHISPERS);
        event("torch_vanish", 2, 40, 60, HauntPhase.WHISPERS);
        event("redstone_torch", 2, 50, 70, HauntPhase.EVIDENCE);
        event("door_open", 2, 50, 70, HauntPhase.EVIDENCE);
        event("silent_tunnel", 3, 40, 55, HauntPhase.EVIDENCE);
        event("live_tunnel", 3, 35, 50, HauntPhase.EVIDENCE);
        event("sign", 2, 80, 110, HauntPhase.EVIDENCE);
        event("leaf_strip", 2, 50, 70, HauntPhase.EVIDENCE);
        event("sand_pyramid", 1, 120, 180, HauntPhase.EVIDENCE);
        event("odd_block", 2, 50, 70, HauntPhase.EVIDENCE);
        event("chest_shuffle", 1, 100, 140, HauntPhase.EVIDENCE);
        event("tamper", 1, 100, 140, HauntPhase.EVIDENCE);
        event("animal_stare", 1, 80, 100, HauntPhase.EVIDENCE);
        event("sheep", 2, 60, 90, HauntPhase.EVIDENCE);
        event("misplace_animal", 2, 70, 100, HauntPhase.EVIDENCE);
        event("pet", 1, 90, 130, HauntPhase.EVIDENCE);
        event("hang_animal", 1, 120, 180, HauntPhase.PRESENCE);
        // This is the only event whose default weight is 0; the file still lets a user raise it up
        // to 1000.
        event("wake_surprise", 0, 100, 140, HauntPhase.EVIDENCE);
        event("sighting", 3, 60, 120, HauntPhase.PRESENCE);
        // Both cooldown bounds default to 0 here. The separate shrineMinPresenceMinutes and
        // shrineMaxPerWorld keys in the griefs section also govern shrines.
        event("shrine", 1, 0, 0, HauntPhase.PRESENCE);
        BUILDER.pop();

        // Controls how a sighting lingers, when it counts as noticed, and the weights for the four
        // ways it can be placed.
        BUILDER.push("sightings");
        SIGHTING_LIFETIME_SECONDS = BUILDER.comment("How long it lingers if never noticed.").defineInRange("lifetimeSeconds", 150, 5, 3600);
        APPROACH_RADIUS = BUILDER.comment("If you get this close it turns to look at you, then it is gone.").defineInRange("approachRadius", 20, 2, 200);
        CAVE_APPROACH_RADIUS = BUILDER.comment("Approach radius in caves and behind trees.").defineInRange("caveApproachRadius", 14, 2, 200);
        FACE_BEFORE_VANISH_TICKS = BUILDER.comment("Ticks it holds your gaze after being approached.").defineInRange("faceBeforeVanishTicks", 14, 0, 200);
        NOTICE_FOCUS_TICKS = BUILDER.comment("Ticks of looking straight at it before it counts as noticed.").defineInRange("noticeFocusTicks", 4, 1, 200);
        NOTICE_VISIBLE_TICKS = BUILDER.comment("Ticks of it being anywhere on screen before it counts as noticed.").defineInRange("noticeVisibleTicks", 30, 1, 2000);
        STARE_SECONDS = BUILDER.comment("Stare at it this long and it turns and walks away.").defineInRange("stareSeconds", 3.0, 0.5, 120.0);
        // Has no file comment. It sits beside stareSeconds with the same 0.5 to 120 range and a
        // default of 5 instead of 3.
        FACING_STARE_SECONDS = BUILDER.defineInRange("facingStareSeconds", 5.0, 0.5, 120.0);
        FACING_AFTER_SIGHTINGS = BUILDER.comment("Earlier sightings required before it can be seen facing you.").defineInRange("facingAfterSightings", 2, 0, 1000);
        // The range starts at 0, so a file may set it to zero.
        MAX_SIGHTINGS_PER_SESSION = BUILDER.comment("Noticed sightings allowed per play session.").defineInRange("maxPerSession", 1, 0, 1000);
        BAND_MARGIN = BUILDER.comment("How many blocks inside the start of the fog it may stand.").defineInRange("bandMargin", 10, 0, 64);
        // These four weights are stored as separate integers from 0 to 100; this class does not
        // require any of them to be non-zero.
        WATCH_AWAY_WEIGHT = BUILDER.comment("Standing still at the fog edge, back or side turned.").defineInRange("watchAwayWeight", 3, 0, 100);
        WALK_AWAY_WEIGHT = BUILDER.comment("Walking away from you into the fog.").defineInRange("walkAwayWeight", 3, 0, 100);
        PEEK_WEIGHT = BUILDER.comment("Half hidden behind a tree trunk.").defineInRange("peekWeight", 2, 0, 100);
        WATCH_FACING_WEIGHT = BUILDER.comment("Standing at the fog edge, facing you.").defineInRange("watchFacingWeight", 2, 0, 100);
        BUILDER.pop();

        // Lengths and distances are in blocks, and the delay, pause and interval values are in
        // ticks. Each min/max pair is range-checked on its own.
        BUILDER.push("tunnels");
        TUNNEL_MIN_LENGTH = BUILDER.defineInRange("minLength", 10, 1, 256);
        TUNNEL_MAX_LENGTH = BUILDER.defineInRange("maxLength", 28, 1, 256);
        TUNNEL_START_MIN_DISTANCE = BUILDER.defineInRange("liveStartMinDistance", 16, 4, 128);
        TUNNEL_START_MAX_DISTANCE = BUILDER.defineInRange("liveStartMaxDistance", 36, 4, 128);
        SILENT_TUNNEL_MIN_DISTANCE = BUILDER.defineInRange("silentStartMinDistance", 24, 4, 128);
        TUNNEL_STOP_RADIUS = BUILDER.comment("Digging stops for good if you get this close to it.").defineInRange("stopRadius", 7, 1, 64);
        TUNNEL_ABANDON_DISTANCE = BUILDER.comment("Digging stops if you go further than this.").defineInRange("abandonDistance", 40, 8, 256);
        // The range allows 0 hits per block.
        TUNNEL_HITS_MIN = BUILDER.defineInRange("hitsPerBlockMin", 3, 0, 64);
        TUNNEL_HITS_MAX = BUILDER.defineInRange("hitsPerBlockMax", 5, 0, 64);
        TUNNEL_HIT_INTERVAL = BUILDER.defineInRange("hitIntervalTicks", 4, 1, 100);
        TUNNEL_BLOCK_DELAY_MIN = BUILDER.defineInRange("blockDelayMinTicks", 8, 0, 1000);
        TUNNEL_BLOCK_DELAY_MAX = BUILDER.defineInRange("blockDelayMaxTicks", 16, 0, 1000);
        TUNNEL_PAUSE_MIN = BUILDER.comment("Every few slices it stops and listens.").defineInRange("pauseMinTicks", 60, 0, 6000);
        TUNNEL_PAUSE_MAX = BUILDER.defineInRange("pauseMaxTicks", 200, 0, 6000);
        TUNNEL_STEP_DOWN_CHANCE = BUILDER.defineInRange("stepDownChance", 0.25, 0.0, 1.0);
        TUNNEL_TURN_CHANCE = BUILDER.defineInRange("turnChance", 0.1, 0.0, 1.0);
        TUNNEL_REDSTONE_TORCH_CHANCE = BUILDER.defineInRange("redstoneTorchChance", 0.35, 0.0, 1.0);
        TUNNEL_SKIP_ORES = BUILDER.comment("Ores are left floating in the tunnel.").define("skipOres", true);
        BUILDER.pop();

        BUILDER.push("noises");
        FOOTSTEP_VOLUME = BUILDER.defineInRange("footstepVolume", 0.25, 0.0, 4.0);
        // Capped at 99 ticks.
        FOOTSTEP_TRAIL_DELAY = BUILDER.comment("How many ticks behind you the footsteps walk.").defineInRange("footstepTrailDelayTicks", 40, 5, 99);
        NOISE_MIN_DISTANCE = BUILDER.defineInRange("distantNoiseMinDistance", 12, 1, 128);
        NOISE_MAX_DISTANCE = BUILDER.defineInRange("distantNoiseMaxDistance", 30, 1, 128);
        // Limited to between 1 and 15 blocks.
        VIRTUAL_EMITTER_DISTANCE = BUILDER.comment("Far sounds are played this many blocks away, in the right direction, quieter.")
            .defineInRange("virtualEmitterDistance", 8.0, 1.0, 15.0);
        BUILDER.pop();

        BUILDER.push("griefs");
        // The bounds differ: the min may be 4 to 128 and the max 8 to 160, and each is checked on
        // its own.
        GRIEF_MIN_DISTANCE = BUILDER.comment("World changes happen at least this far from every player, and never in sight.")
            .defineInRange("minDistance", 20, 4, 128);
        GRIEF_MAX_DISTANCE = BUILDER.defineInRange("maxDistance", 48, 8, 160);
        HOME_SAFE_RADIUS = BUILDER.comment("Cave torches this close to home are never removed.").defineInRange("homeSafeRadius", 16, 0, 256);
        TORCH_REMOVE_MAX = BUILDER.defineInRange("torchRemoveMax", 2, 1, 16);
        TORCH_MIN_DISTANCE = BUILDER.defineInRange("torchMinDistance", 8, 1, 64);
        TORCH_MAX_DISTANCE = BUILDER.defineInRange("torchMaxDistance", 20, 1, 64);
        TAMPER_MIN_DISTANCE = BUILDER.defineInRange("tamperMinDistance", 24, 4, 128);
        TAMPER_REMOVE_CHANCE = BUILDER.comment("Chance a tamper removes a block (leaving a 1x1 hole high in a wall) instead of swapping it.")
            .defineInRange("tamperRemoveChance", 0.25, 0.0, 1.0);
        // The same "from" block may appear more than once. Here stone_bricks is listed twice, so
        // onLoad maps it to a two-entry list holding cracked then mossy stone bricks.
        DECAY_MAP = BUILDER.comment("Block swaps used when tampering with your builds, as from=to.").defineListAllowEmpty("decayMap", List.of(
            "minecraft:cobblestone=minecraft:mossy_cobblestone",
            "minecraft:stone_bricks=minecraft:cracked_stone_bricks",
            "minecraft:stone_bricks=minecraft:mossy_stone_bricks",
            "minecraft:oak_planks=minecraft:spruce_planks",
            "minecraft:spruce_planks=minecraft:dark_oak_planks",
            "minecraft:birch_planks=minecraft:oak_planks",
            "minecraft:dark_oak_planks=minecraft:spruce_planks",
            "minecraft:stone=minecraft:cobblestone",
            "minecraft:dirt=minecraft:coarse_dirt",
            "minecraft:deepslate_bricks=minecraft:cracked_deepslate_bricks",
            "minecraft:nether_bricks=minecraft:cracked_nether_bricks",
            "minecraft:bricks=minecraft:netherrack"
        ), () -> "minecraft:cobblestone=minecraft:mossy_cobblestone", Config::isDecayEntry);
        // Values may range from 8 to 4096 leaves.
        LEAF_STRIP_MAX_BLOCKS = BUILDER.comment("Trees with more leaves than this are left alone.").defineInRange("leafStripMaxBlocks", 220, 8, 4096);
        PYRAMID_RADIUS = BUILDER.defineInRange("pyramidRadius", 2, 1, 6);
        SHRINE_MIN_PRESENCE_MINUTES = BUILDER.defineInRange("shrineMinPresenceMinutes", 120, 0, 100_000);
        SHRINE_MAX_PER_WORLD = BUILDER.defineInRange("shrineMaxPerWorld", 1, 0, 100);
        CHEST_SHUFFLE_RADIUS = BUILDER.defineInRange("chestShuffleRadius", 32, 4, 128);
        DOORS_DAYTIME_ONLY = BUILDER.comment("Doors are only opened in daylight, so mobs are never let in.").define("doorsDaytimeOnly", true);
        // The range includes 0.
        PLACED_MEMORY_SIZE = BUILDER.comment("How many of your placed blocks it remembers.").defineInRange("placedMemorySize", 512, 0, 8192);
        BUILDER.pop();

        // One roll of chance sets whether a wake-up change happens; the four booleans turn each
        // kind of change on or off.
        BUILDER.comment("After you sleep through the night, something near your bed has changed.").push("wakeup");
        WAKE_CHANCE = BUILDER.defineInRange("chance", 0.3, 0.0, 1.0);
        WAKE_SIGN = BUILDER.define("sign", true);
        WAKE_TORCH = BUILDER.define("torch", true);
        WAKE_DOOR = BUILDER.define("door", true);
        WAKE_CHEST = BUILDER.define("chest", true);
        BUILDER.pop();

        // Mob types come from an entity tag rather than from this file; only the count, radius and
        // duration are set here.
        BUILDER.comment("Mob list is the entity type tag herobrine:stare_capable.").push("animals");
        STARE_MIN_MOBS = BUILDER.defineInRange("minMobs", 3, 1, 64);
        STARE_RADIUS = BUILDER.defineInRange("radius", 24, 4, 64);
        STARE_DURATION_MIN = BUILDER.defineInRange("durationMinTicks", 100, 1, 6000);
        STARE_DURATION_MAX = BUILDER.defineInRange("durationMaxTicks", 200, 1, 6000);
        BUILDER.pop();

        BUILDER.comment("Animals and pets. Mob lists are the entity type tags herobrine:misplaceable and herobrine:hangable.").push("creatures");
        SHEEP_FLOCK_RADIUS = BUILDER.comment("Every sheep this close to the chosen one is sheared or dyed too.").defineInRange("sheepFlockRadius", 8, 0, 32);
        SHEEP_DYE_CHANCE = BUILDER.comment("Chance the sheep event dyes the flock instead of shearing it.").defineInRange("sheepDyeChance", 0.3, 0.0, 1.0);
        // Entries are checked by isDyeColor, so only names DyeColor knows are accepted. The
        // default is black and red.
        SHEEP_DYE_COLORS = BUILDER.defineListAllowEmpty("sheepDyeColors", List.of("black", "red"), () -> "black", Config::isDyeColor);
        // This validator, and the ones for petModes and messages, accept any string, so entries
        // are not checked against the listed mode names.
        MISPLACE_MODES = BUILDER.comment("Where animals get left: floating (on a floating block), roof (on top of your build), "
            + "treetop, boxed (walled in), indoors (inside your home).")
            .defineListAllowEmpty("misplaceModes", List.of("floating", "roof", "treetop", "boxed", "indoors"), () -> "floating", value -> value instanceof String);
        FLOATING_HEIGHT_MIN = BUILDER.defineInRange("floatingHeightMin", 3, 1, 32);
        FLOATING_HEIGHT_MAX = BUILDER.defineInRange("floatingHeightMax", 5, 1, 32);
        HANG_MIN_HEIGHT = BUILDER.comment("Lowest branch, in blocks above the ground, the animal can be hung from.").defineInRange("hangMinHeight", 4, 3, 32);
        PET_SIT_MINUTES = BUILDER.comment("Minutes a pet must have been left sitting before it gets messed with.").defineInRange("petSitMinutes", 30, 0, 100_000);
        PET_MODES = BUILDER.comment("unsit (it stands up and comes looking for you), move (found sitting somewhere else), "
            + "stray (found sitting alone far from home).")
            .defineListAllowEmpty("petModes", List.of("unsit", "move", "stray"), () -> "unsit", value -> value instanceof String);
        BUILDER.pop();

        BUILDER.push("signs");
        // Only the String type is checked here. The four-line limit and the {player} substitution
        // described in the file comment are not enforced in this class.
        SIGN_MESSAGES = BUILDER.comment("Sign texts. | splits lines (max 4), {player} is your name, an empty entry is a blank sign.")
            .defineListAllowEmpty("messages", List.of(
                "",
                "...",
                "turn back",
                "I was here|first",
                "not alone",
                "it was already|like this",
                "goodnight|{player}",
                "you missed one",
                "stop",
                "do not dig|here",
                "why did you|come back",
                "this is not|your world",
                "it remembers",
                "wrong way",
                "{player}",
                "still here"
            ), () -> "", value -> value instanceof String);
        WAX_SIGNS = BUILDER.comment("Waxed signs cannot be edited.").define("waxSigns", true);
        BUILDER.pop();

        // This section holds fog, music and detection settings. The fadeInTicks and fadeOutTicks
        // values can be 1 to 6000 ticks, and detectRadius 16 to 512 blocks.
        BUILDER.push("client");
        FOG_EFFECT = BUILDER.comment("The fog slowly creeps in while it is near.").define("fogEffect", true);
        // The range runs from 0.05 to 1.0 with a default of 0.55.
        FOG_NEAR_SCALE = BUILDER.defineInRange("fogNearScale", 0.55, 0.05, 1.0);
        MUSIC_FADE = BUILDER.comment("Music fades out while it is near.").define("musicFade", true);
        FADE_IN_TICKS = BUILDER.defineInRange("fadeInTicks", 200, 1, 6000);
        FADE_OUT_TICKS = BUILDER.defineInRange("fadeOutTicks", 300, 1, 6000);
        CLIENT_DETECT_RADIUS = BUILDER.defineInRange("detectRadius", 160, 16, 512);
        BUILDER.pop();

        SPEC = BUILDER.build();
    }

    /**
     * Only the static block may call this, because it needs BUILDER before build(). It pushes a
     * sub-section named id, defines the five values, files them under id in EVENTS, and pops back
     * to the events section. Weight is defined with double bounds, so the int default widens to a
     * DoubleValue, for example 4 becoming 4.0.
     */
    private static void event(String id, int weight, int cooldownMin, int cooldownMax, HauntPhase minPhase) {
        BUILDER.push(id);
        EVENTS.put(id, new EventSettings(
            BUILDER.define("enabled", true),
            BUILDER.defineInRange("weight", weight, 0.0, 1000.0),
            BUILDER.defineInRange("cooldownMinMinutes", cooldownMin, 0, 100_000),
            BUILDER.defineInRange("cooldownMaxMinutes", cooldownMax, 0, 100_000),
            BUILDER.defineEnum("minPhase", minPhase)
        ));
        BUILDER.pop();
    }

    /**
     * This is a plain map lookup, so an id never passed to the private helper, such as a
     * misspelled one, returns null.
     */
    public static EventSettings event(String id) {
        return EVENTS.get(id);
    }

    /**
     * These are the values returned until the first load: the overworld only, and no block swaps.
     * onLoad swaps in newly built collections rather than editing these, and volatile makes each
     * swap visible to readers on other threads.
     */
    private static volatile Set<ResourceKey<Level>> dimensions = Set.of(Level.OVERWORLD);
    private static volatile Map<Block, List<Block>> decay = Map.of();

    /**
     * Returns the set most recently published by onLoad, which holds only the overworld before any
     * load.
     */
    public static Set<ResourceKey<Level>> dimensions() {
        return dimensions;
    }

    /**
     * Maps each source block to every replacement listed for it, in file order. It stays empty
     * until the first load.
     */
    public static Map<Block, List<Block>> decay() {
        return decay;
    }

    /**
     * Rejects non-strings, and any string that ResourceLocation.tryParse cannot parse because it
     * returns null for it.
     */
    private static boolean isResourceLocation(Object value) {
        return value instanceof String text && ResourceLocation.tryParse(text) != null;
    }

    /**
     * Passing null as the fallback makes unknown names come back as null. "red" is accepted, while
     * "rde" is rejected.
     */
    private static boolean isDyeColor(Object value) {
        return value instanceof String text && DyeColor.byName(text, null) != null;
    }

    /**
     * Requires exactly two parts. "a=b=c" splits into three and fails, and "minecraft:stone="
     * splits into one because split drops trailing empty strings, so it fails too.
     */
    private static boolean isDecayEntry(Object value) {
        if (value instanceof String text) {
            String[] parts = text.split("=");
            return parts.length == 2 && ResourceLocation.tryParse(parts[0]) != null && ResourceLocation.tryParse(parts[1]) != null;
        }
        return false;
    }

    @SubscribeEvent
    static void onLoad(ModConfigEvent event) {
        // Skips events for any config whose spec is not this class's SPEC.
        if (event.getConfig().getSpec() != SPEC) {
            return;
        }
        // Duplicate ids collapse into one key. parse is not expected to throw here, since
        // isResourceLocation already rejected unparsable entries.
        Set<ResourceKey<Level>> parsedDimensions = new HashSet<>();
        for (String id : DIMENSIONS.get()) {
            parsedDimensions.add(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(id)));
        }
        // The finished set is published in one assignment, so readers never see a half-built set.
        dimensions = parsedDimensions;
        Map<Block, List<Block>> parsedDecay = new HashMap<>();
        // The split repeats the one in isDecayEntry, so parts always has two elements here.
        for (String entry : DECAY_MAP.get()) {
            String[] parts = entry.split("=");
            ResourceLocation from = ResourceLocation.parse(parts[0]);
            ResourceLocation to = ResourceLocation.parse(parts[1]);
            // Entries whose ids name no registered block are dropped rather than resolved. A valid
            // but unknown id such as "minecraft:foo=minecraft:stone" therefore adds nothing.
            if (BuiltInRegistries.BLOCK.containsKey(from) && BuiltInRegistries.BLOCK.containsKey(to)) {
                // computeIfAbsent creates each source block's list on first sight and appends
                // later targets. The two stone_bricks defaults end up in one list of length 2.
                parsedDecay.computeIfAbsent(BuiltInRegistries.BLOCK.get(from), block -> new ArrayList<>()).add(BuiltInRegistries.BLOCK.get(to));
            }
        }
        // Published only after every entry has been processed.
        decay = parsedDecay;
    }

    /**
     * Holds the value handles rather than plain values, so each get() reflects the config as last
     * loaded, including after a reload.
     */
    public record EventSettings(
        ModConfigSpec.BooleanValue enabled,
        ModConfigSpec.DoubleValue weight,
        ModConfigSpec.IntValue cooldownMin,
        ModConfigSpec.IntValue cooldownMax,
        ModConfigSpec.EnumValue<HauntPhase> minPhase
    ) {
    }
}
