/*
 * Runs the haunting on the server from NeoForge event callbacks. Each player tick updates that
 * player's in-memory HauntSession and, once the player is haunted and not idle, calls
 * data.tickActive(). When data.activeTicks() reaches the stored next-event slot, runScheduled
 * picks a weighted random HauntEvent and sets the next slot. Server ticks advance JobRunner and
 * remove the summoned entity when it goes stale. Wake-ups, block placements, logout, dimension
 * changes and server stop feed or tear down the same per-player state.
 */
package com.cytevia.herobrine.haunt;

import com.cytevia.herobrine.Config;
import com.cytevia.herobrine.command.HerobrineCommand;
import com.cytevia.herobrine.entity.HerobrineEntity;
import com.cytevia.herobrine.haunt.event.BaseTampering;
import com.cytevia.herobrine.haunt.event.Creatures;
import com.cytevia.herobrine.haunt.job.JobRunner;
import com.cytevia.herobrine.registry.HBAttachments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "herobrine")
public final class HauntDirector {
    /**
     * Number of distinct events runScheduled tries in one slot before it falls back to a retry
     * delay.
     */
    private static final int MAX_ATTEMPTS = 4;
    /**
     * One minute. A due slot waits this long while a job or entity is already out.
     */
    private static final long BUSY_DELAY = HauntPhase.TICKS_PER_MINUTE;
    /**
     * 200 ticks is 10 seconds. Adding the player id to the game time staggers different players
     * onto different ticks.
     */
    private static final long PET_TRACK_INTERVAL = 200;
    /**
     * 10 ticks is half a second, staggered per player the same way as pet tracking.
     */
    private static final long HUNG_CHECK_INTERVAL = 10;

    /**
     * Session state lives only in memory, keyed by player UUID. Entries are created by session(),
     * removed on logout and cleared when the server stops.
     */
    private static final Map<UUID, HauntSession> SESSIONS = new HashMap<>();

    private HauntDirector() {}

    /**
     * Creates a session on first use. onServerTick uses SESSIONS.get instead, so it never creates
     * one.
     */
    public static HauntSession session(ServerPlayer player) {
        return SESSIONS.computeIfAbsent(player.getUUID(), ignored -> new HauntSession());
    }

    public static HauntData data(ServerPlayer player) {
        return player.getData(HBAttachments.HAUNT);
    }

    /**
     * Rolls the grace period first, as onPlayerTick does, so manual triggers and wake events get a
     * context with a grace even before the player's first haunted tick.
     */
    public static HauntContext context(ServerPlayer player) {
        HauntData data = data(player);
        if (!data.hasGrace()) {
            data.rollGrace(player.getRandom());
        }
        return HauntContext.of(player, data, session(player));
    }

    /**
     * Returns false when the mod is disabled, the player is dead or spectating, the player is in
     * creative without ALLOW_CREATIVE, or the player's dimension is not in the configured list.
     */
    public static boolean haunts(ServerPlayer player) {
        if (!Config.ENABLED.get() || !player.isAlive() || player.isSpectator()) return false;
        if (player.isCreative() && !Config.ALLOW_CREATIVE.get()) return false;
        return Config.dimensions().contains(player.level().dimension());
    }

    /**
     * Gap in ticks until the next slot: a random minute count in the phase window, times 1200
     * ticks, divided by the frequency multiplier. For a window of 5 to 10, a roll of 8 and a
     * multiplier of 2 this gives 8*1200/2 = 4800 ticks. If max is below min it is raised to min,
     * and the result is never under 20 ticks.
     */
    public static long gap(HauntPhase phase, HauntContext ctx) {
        int min = phase.gapMinMinutes();
        int max = Math.max(min, phase.gapMaxMinutes());
        double multiplier = Config.FREQUENCY_MULTIPLIER.get();
        return Math.max(20L, (long) (ctx.randomBetween(min, max) * HauntPhase.TICKS_PER_MINUTE / multiplier));
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        long gameTime = player.level().getGameTime();
        HauntSession session = session(player);

        // Tracking runs before any gating, so the trail and idle timer stay current even while the
        // player is not haunted.
        session.track(player, gameTime);

        if ((gameTime + player.getId()) % HUNG_CHECK_INTERVAL == 0) {
            // Releasing and pet tracking run before haunts(), so they also happen in dimensions or
            // modes that are not haunted.
            Creatures.releaseCut(player);
        }
        if (Config.ENABLED.get() && (gameTime + player.getId()) % PET_TRACK_INTERVAL == 0) {
            Creatures.trackPets(player);
        }

        if (!haunts(player)) return;

        HauntData data = data(player);
        if (!data.hasGrace()) {
            data.rollGrace(player.getRandom());
        }

        // Converts seconds to ticks: 300 seconds gives 6000 ticks.
        long timeout = Config.AFK_TIMEOUT_SECONDS.get() * 20L;
        // Idle players stop here, so their active ticks, and the schedule measured against them,
        // do not advance.
        if (!session.active(gameTime, timeout)) return;

        data.tickActive();

        HauntPhase phase = data.phase();
        if (phase == HauntPhase.DORMANT) return;

        // A negative slot means nothing is scheduled yet. This tick only sets the first slot and
        // runs no event.
        if (data.nextEventAt() < 0) {
            data.setNextEventAt(data.activeTicks() + gap(phase, HauntContext.of(player, data, session)));
            return;
        }
        if (data.activeTicks() < data.nextEventAt()) return;

        // A running job or a live entity pushes the slot back one minute instead of rerolling a
        // full gap.
        if (JobRunner.busy(player) || session.entity() != null) {
            data.setNextEventAt(data.activeTicks() + BUSY_DELAY);
            return;
        }

        runScheduled(HauntContext.of(player, data, session), false);
    }

    /**
     * force only skips the idle roll. Eligibility, cooldown and phase filtering still apply. On
     * success it sets the event's cooldown, bumps its counter and sets a normal gap. If every
     * attempt fails, it sets a shorter retry window.
     */
    public static Outcome runScheduled(HauntContext ctx, boolean force) {
        HauntData data = ctx.data();

        // With an idle chance of 0.2, about one slot in five does nothing but still waits a full
        // gap.
        if (!force && ctx.random().nextDouble() < Config.IDLE_CHANCE.get()) {
            data.setNextEventAt(data.activeTicks() + gap(ctx.phase(), ctx));
            return Outcome.fail("idle slot, nothing happened");
        }

        List<HauntEvent> pool = new ArrayList<>();
        for (HauntEvent event : HauntEvents.ALL) {
            if (event.schedulable(ctx) && event.weight(ctx) > 0) pool.add(event);
        }

        List<String> report = new ArrayList<>();
        // Each chosen event is removed from the pool, so the up to four attempts are all different
        // events.
        for (int attempt = 0; attempt < MAX_ATTEMPTS && !pool.isEmpty(); attempt++) {
            HauntEvent chosen = pick(ctx, pool);
            pool.remove(chosen);
            // Scheduled runs pass a null mode, while trigger forwards the command's mode.
            Outcome result = chosen.run(ctx, null);
            if (result.success()) {
                data.setCooldown(chosen.id(), chosen.rollCooldown(ctx));
                data.increment(chosen.id());
                data.setNextEventAt(data.activeTicks() + gap(ctx.phase(), ctx));
                return new Outcome(true, chosen.id() + ": " + result.message(), result.pos());
            }
            report.add(chosen.id() + " (" + result.message() + ")");
        }

        int minRetry = Config.RETRY_MIN_MINUTES.get();
        int maxRetry = Math.max(minRetry, Config.RETRY_MAX_MINUTES.get());
        // The retry delay ignores the frequency multiplier. For a window of 2 to 5 minutes and a
        // roll of 3 it is 3600 ticks, with a floor of 20.
        data.setNextEventAt(data.activeTicks() + Math.max(20, ctx.randomBetween(minRetry, maxRetry) * HauntPhase.TICKS_PER_MINUTE));
        return Outcome.fail(report.isEmpty() ? "no eligible events" : "all failed: " + String.join(", ", report));
    }

    /**
     * Roulette selection. For weights 1 and 3 the total is 4. A roll of 2.5 leaves 1.5 after the
     * first event and -1.5 after the second, so the second is picked. getLast covers
     * floating-point leftovers that never reach zero.
     */
    private static HauntEvent pick(HauntContext ctx, List<HauntEvent> pool) {
        double total = 0;
        for (HauntEvent event : pool) total += event.weight(ctx);
        double roll = ctx.random().nextDouble() * total;
        for (HauntEvent event : pool) {
            roll -= event.weight(ctx);
            if (roll <= 0) return event;
        }
        return pool.getLast();
    }

    /**
     * Manual path. It skips schedulable, the idle roll and the cooldown check, and neither sets a
     * cooldown nor moves the schedule. Only a success is counted.
     */
    public static Outcome trigger(ServerPlayer player, HauntEvent event, String mode) {
        HauntContext ctx = context(player);
        HerobrineEntity existing = ctx.session().entity();
        // An existing entity is removed before a new sighting runs, so the new one can take its
        // place.
        if (event.id().equals("sighting") && existing != null) existing.discard();
        Outcome result = event.run(ctx, mode);
        if (result.success()) ctx.data().increment(event.id());
        return result;
    }

    /**
     * Only players with an existing session are checked. session.entity() already drops references
     * to entities that were removed elsewhere.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        JobRunner.tick(event.getServer());

        for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            HauntSession session = SESSIONS.get(player.getUUID());
            if (session == null) continue;
            HerobrineEntity entity = session.entity();
            if (entity == null) continue;

            ServerLevel level = (ServerLevel) entity.level();
            // The entity is discarded once it has expired, once its position is no longer
            // entity-ticking, or once it is in a different level from the player.
            boolean expired = entity.expired(level.getGameTime())
                    || !level.isPositionEntityTicking(entity.blockPosition())
                    || entity.level() != player.level();
            if (!expired) continue;

            entity.discard();
            session.setEntity(null);
        }
    }

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Only Overworld placements are remembered, and only doors, torches and blocks with a full
        // collision box.
        if (player.level().dimension() != Level.OVERWORLD) return;
        BlockState state = event.getPlacedBlock();
        BlockPos pos = event.getPos();
        if (state.getBlock() instanceof DoorBlock || state.getBlock() instanceof TorchBlock
                || state.isCollisionShapeFullBlock(event.getLevel(), pos)) {
            data(player).rememberPlaced(pos);
        }
    }

    @SubscribeEvent
    public static void onWake(PlayerWakeUpEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!haunts(player)) return;
        // Acts only when the day time is in the first 1000 ticks of a 24000-tick day.
        if (player.level().getDayTime() % 24000L >= 1000L) return;

        HauntContext ctx = context(player);
        HauntEvent wake = HauntEvents.byId("wake_surprise");
        Config.EventSettings settings = wake.settings();
        // Repeats schedulable's enabled, phase and cooldown checks. wake_surprise's fits is always
        // false, so this handler and trigger are the only ways it runs.
        if (!settings.enabled().get() || !ctx.phase().atLeast(settings.minPhase().get()) || !ctx.data().ready(wake.id())) return;

        if (ctx.random().nextDouble() >= Config.WAKE_CHANCE.get()) return;
        // getSleepingPos may be empty at this point. The bed recorded by the session during
        // tracking is used instead.
        BlockPos bed = player.getSleepingPos().orElse(ctx.session().sleepingPos());
        if (bed == null) return;

        Outcome result = BaseTampering.wakeSurprise(ctx, bed, null);
        if (result.success()) {
            ctx.data().setCooldown(wake.id(), wake.rollCooldown(ctx));
            ctx.data().increment(wake.id());
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removing the session means the trail, idle timer and sighting count start fresh on the
        // next login.
        HauntSession session = SESSIONS.remove(event.getEntity().getUUID());
        if (session != null && session.entity() != null) session.entity().discard();
        JobRunner.stop(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        HauntSession session = SESSIONS.get(event.getEntity().getUUID());
        // The session is kept, but the entity and jobs tied to the old dimension are ended.
        if (session != null && session.entity() != null) session.entity().discard();
        JobRunner.stop(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Jobs are stopped before the session map is cleared.
        JobRunner.stopAll();
        SESSIONS.clear();
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        HerobrineCommand.register(event.getDispatcher());
    }
}
