/*
 * Builds the operator-only /herobrine command tree. Every subcommand resolves the executing player
 * and reads or changes that player's haunting through HauntDirector's context, data and session
 * accessors, plus JobRunner for background jobs. Several subcommands shift the haunt clock by
 * rewriting active playtime and the next-event tick rather than storing a phase directly. Results
 * go to chat through small formatters that turn ticks into minutes and positions into clickable
 * coordinates.
 */
package com.cytevia.herobrine.command;

import com.cytevia.herobrine.haunt.HauntContext;
import com.cytevia.herobrine.haunt.HauntData;
import com.cytevia.herobrine.haunt.HauntDirector;
import com.cytevia.herobrine.haunt.HauntEvent;
import com.cytevia.herobrine.haunt.HauntEvents;
import com.cytevia.herobrine.haunt.HauntPhase;
import com.cytevia.herobrine.haunt.HauntSession;
import com.cytevia.herobrine.haunt.Outcome;
import com.cytevia.herobrine.haunt.job.JobRunner;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

public final class HerobrineCommand {

    /**
     * Thrown when the typed event id matches nothing in HauntEvents, which aborts the command with
     * this message.
     */
    private static final SimpleCommandExceptionType UNKNOWN_EVENT =
            new SimpleCommandExceptionType(Component.literal("Unknown herobrine event"));
    /**
     * Thrown by parsePhase when no HauntPhase name matches the typed word.
     */
    private static final SimpleCommandExceptionType UNKNOWN_PHASE =
            new SimpleCommandExceptionType(Component.literal("Unknown phase"));

    /**
     * Tab completion offers the id of every event in HauntEvents.ALL.
     */
    private static final SuggestionProvider<CommandSourceStack> EVENTS = (ctx, builder) ->
            SharedSuggestionProvider.suggest(HauntEvents.ALL.stream().map(HauntEvent::id), builder);

    /**
     * Reads the already-typed "event" argument so variant suggestions fit that event; an unknown
     * id suggests nothing instead of failing.
     */
    private static final SuggestionProvider<CommandSourceStack> VARIANTS = (ctx, builder) -> {
        HauntEvent event = HauntEvents.byId(StringArgumentType.getString(ctx, "event"));
        return SharedSuggestionProvider.suggest(event == null ? List.of() : event.variants(), builder);
    };

    /**
     * Phase names are suggested in lower case; parsePhase compares ignoring case, so both the
     * suggested and the upper-case forms are accepted.
     */
    private static final SuggestionProvider<CommandSourceStack> PHASES = (ctx, builder) ->
            SharedSuggestionProvider.suggest(Arrays.stream(HauntPhase.values())
                    .map(p -> p.name().toLowerCase(Locale.ROOT)), builder);

    private HerobrineCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The permission level 2 requirement sits on the root literal, so every subcommand below
        // it is gated by it. "trigger" executes both with and without a variant, passing null when
        // none is given.
        dispatcher.register(Commands.literal("herobrine")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("status")
                        .executes(HerobrineCommand::status))
                .then(Commands.literal("phase")
                        .then(Commands.argument("phase", StringArgumentType.word())
                                .suggests(PHASES)
                                .executes(HerobrineCommand::phase)))
                .then(Commands.literal("skipgrace")
                        .executes(HerobrineCommand::skipGrace))
                .then(Commands.literal("next")
                        .executes(HerobrineCommand::next))
                .then(Commands.literal("trigger")
                        .then(Commands.argument("event", StringArgumentType.word())
                                .suggests(EVENTS)
                                .executes(ctx -> trigger(ctx, null))
                                .then(Commands.argument("variant", StringArgumentType.word())
                                        .suggests(VARIANTS)
                                        .executes(ctx -> trigger(ctx, StringArgumentType.getString(ctx, "variant"))))))
                .then(Commands.literal("cooldowns")
                        .then(Commands.literal("clear")
                                .executes(HerobrineCommand::clearCooldowns)))
                .then(Commands.literal("vanish")
                        .executes(HerobrineCommand::vanish))
                .then(Commands.literal("stopjobs")
                        .executes(HerobrineCommand::stopJobs))
                .then(Commands.literal("reset")
                        .executes(HerobrineCommand::reset)));
    }

    // ------------------------------------------------------------------ status

    private static int status(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // Throws when the source is not a player, for example the server console, so status is
        // only usable in-game.
        ServerPlayer player = context.getSource().getPlayerOrException();
        HauntContext ctx = HauntDirector.context(player);
        HauntData data = ctx.data();
        HauntSession session = ctx.session();

        CommandSourceStack source = context.getSource();
        // Passing false to sendSuccess keeps these read-only lines from being broadcast to other
        // operators.
        source.sendSuccess(() -> Component.literal("Herobrine \u2014 " + player.getGameProfile().getName())
                .withStyle(ChatFormatting.DARK_RED), false);
        source.sendSuccess(() -> line("Phase", ctx.phase().name()
                + (HauntDirector.haunts(player) ? "" : " (paused here)")), false);
        source.sendSuccess(() -> line("Active playtime", minutes(data.activeTicks())), false);
        source.sendSuccess(() -> line("Grace ends at", minutes(data.graceEnd())), false);
        // Lists each phase's start tick in enum order, skipping DORMANT. Each start is derived
        // from this player's grace end.
        for (HauntPhase phase : HauntPhase.values()) {
            if (phase == HauntPhase.DORMANT) continue;
            long start = phase.start(data.graceEnd());
            source.sendSuccess(() -> line("  " + phase.name() + " starts at", minutes(start)), false);
        }
        // A negative nextEventAt means nothing is scheduled. Otherwise the remaining time is
        // clamped at zero, so an overdue event shows 0.0 min. Example: nextEventAt 30000 and
        // activeTicks 27600 give 2400 ticks, shown as "2.0 min".
        source.sendSuccess(() -> line("Next event in",
                data.nextEventAt() < 0
                        ? "not scheduled"
                        : minutes(Math.max(0, data.nextEventAt() - data.activeTicks()))), false);
        source.sendSuccess(() -> line("Home", ctx.home() == null ? "unknown" : coords(ctx.home())), false);
        source.sendSuccess(() -> line("Shrine", data.shrinePos() == null ? "none" : coords(data.shrinePos())), false);
        source.sendSuccess(() -> line("Remembered placed blocks", String.valueOf(data.placed().size())), false);
        source.sendSuccess(() -> line("Sightings this session",
                session.sightings() + (session.entity() != null ? " (one is out there now)" : "")), false);
        source.sendSuccess(() -> line("Running jobs", String.valueOf(JobRunner.count(player))), false);
        source.sendSuccess(() -> line("Context", (ctx.underground() ? "underground" : "surface")
                + (ctx.night() ? ", night" : ", day") + (ctx.thunder() ? ", thunder" : "")), false);

        StringBuilder onCooldown = new StringBuilder();
        // Only cooldowns with time left are listed; entries whose expiry tick has passed stay in
        // the map but are hidden here.
        for (Map.Entry<String, Long> cd : data.cooldowns().entrySet()) {
            long left = cd.getValue() - data.activeTicks();
            if (left > 0) onCooldown.append(cd.getKey()).append(' ').append(minutes(left)).append(", ");
        }
        // Each entry was appended with a trailing ", ", so the last two characters are cut off. An
        // empty builder shows "none".
        source.sendSuccess(() -> line("Cooldowns", onCooldown.isEmpty()
                ? "none"
                : onCooldown.substring(0, onCooldown.length() - 2)), false);

        StringBuilder counts = new StringBuilder();
        // Joined the same way as cooldowns, with the trailing separator stripped below.
        data.counts().forEach((id, count) -> counts.append(id).append(" x").append(count).append(", "));
        source.sendSuccess(() -> line("Happened so far", counts.isEmpty()
                ? "nothing"
                : counts.substring(0, counts.length() - 2)), false);
        return 1;
    }

    // ------------------------------------------------------------------ state

    private static int phase(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        HauntPhase phase = parsePhase(StringArgumentType.getString(context, "phase"));
        HauntContext ctx = HauntDirector.context(player);
        // Jumps to the phase by setting active playtime to that phase's start tick. The cooldowns
        // are then cleared, so events blocked under the old clock become eligible again.
        ctx.data().setActiveTicks(phase.start(ctx.data().graceEnd()));
        ctx.data().clearCooldowns();
        // Reschedule the next event under the new phase.
        HauntContext moved = HauntDirector.context(player);
        // DORMANT stores -1, which leaves the event unscheduled. Any other phase schedules it one
        // gap after the new playtime, with the gap computed from a context taken after the
        // playtime change.
        ctx.data().setNextEventAt(phase == HauntPhase.DORMANT
                ? -1
                : ctx.data().activeTicks() + HauntDirector.gap(phase, moved));
        // Passing true broadcasts the change to other operators, since it alters the player's
        // state.
        context.getSource().sendSuccess(() -> Component.literal("Moved to " + phase.name()
                + " (active playtime " + minutes(ctx.data().activeTicks()) + ", cooldowns cleared)")
                .withStyle(ChatFormatting.GRAY), true);
        return 1;
    }

    /**
     * Linear scan over the enum values. The first name that matches ignoring case wins; no match
     * throws UNKNOWN_PHASE.
     */
    private static HauntPhase parsePhase(String word) throws CommandSyntaxException {
        for (HauntPhase p : HauntPhase.values()) {
            if (p.name().equalsIgnoreCase(word)) return p;
        }
        throw UNKNOWN_PHASE.create();
    }

    private static int skipGrace(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        HauntData data = HauntDirector.context(player).data();
        // The max means a player already past the grace end keeps their current playtime rather
        // than being moved back.
        data.setActiveTicks(Math.max(data.activeTicks(), data.graceEnd()));
        data.setNextEventAt(-1); // leaves the next event unscheduled
        context.getSource().sendSuccess(() -> Component.literal("Grace period skipped")
                .withStyle(ChatFormatting.GRAY), true);
        return 1;
    }

    // ---------------------------------------------------------------- dispatch

    private static int next(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        // The command returns 1 or 0 according to the Outcome, so command blocks and execute
        // chains can see whether the event ran.
        Outcome outcome = HauntDirector.runScheduled(HauntDirector.context(player), true);
        report(context.getSource(), "next", outcome);
        return outcome.success() ? 1 : 0;
    }

    private static int trigger(CommandContext<CommandSourceStack> context, String variant) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        HauntEvent event = HauntEvents.byId(StringArgumentType.getString(context, "event"));
        if (event == null) throw UNKNOWN_EVENT.create();
        // The variant is checked only when one was given and the event declares variants. An event
        // with an empty variant list accepts any word and receives it unchanged.
        if (variant != null && !event.variants().isEmpty() && !event.variants().contains(variant)) {
            context.getSource().sendFailure(Component.literal("Variants for " + event.id() + ": "
                    + String.join(", ", event.variants())));
            return 0;
        }
        // Sends the chosen event and optional variant to HauntDirector, which decides whether it
        // can run and reports that through the Outcome.
        Outcome outcome = HauntDirector.trigger(player, event, variant);
        report(context.getSource(), event.id(), outcome);
        return outcome.success() ? 1 : 0;
    }

    // -------------------------------------------------------------- utilities

    private static int clearCooldowns(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        HauntDirector.data(player).clearCooldowns();
        context.getSource().sendSuccess(() -> Component.literal("Cooldowns cleared")
                .withStyle(ChatFormatting.GRAY), true);
        return 1;
    }

    private static int vanish(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        HauntSession session = HauntDirector.session(player);
        // Captured before discarding so the reply and the return value reflect whether an entity
        // was there.
        boolean existed = session.entity() != null;
        if (existed) session.entity().discard();
        context.getSource().sendSuccess(() -> Component.literal(existed ? "It is gone" : "Nothing to vanish")
                .withStyle(ChatFormatting.GRAY), true);
        return existed ? 1 : 0;
    }

    private static int stopJobs(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        // Counted before stop so the reply and the command result give how many jobs were running,
        // e.g. 3 running jobs return 3.
        int count = JobRunner.count(player);
        JobRunner.stop(player.getUUID());
        context.getSource().sendSuccess(() -> Component.literal("Stopped " + count + " job(s)")
                .withStyle(ChatFormatting.GRAY), true);
        return count;
    }

    private static int reset(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        HauntData data = HauntDirector.data(player);
        // Full reset, in order: the data is wiped, a new grace end is rolled from the player's
        // random source, running jobs are stopped, and any live Herobrine entity is discarded. The
        // freshly rolled grace end is what the reply reports.
        data.reset();
        data.rollGrace(player.getRandom());
        JobRunner.stop(player.getUUID());
        HauntSession session = HauntDirector.session(player);
        if (session.entity() != null) session.entity().discard();
        context.getSource().sendSuccess(() -> Component.literal("Haunting reset. New grace period: "
                + minutes(data.graceEnd())).withStyle(ChatFormatting.GRAY), true);
        return 1;
    }

    // ---------------------------------------------------------------- output

    private static void report(CommandSourceStack source, String label, Outcome outcome) {
        // Green for success, red for failure. When the Outcome carries a position, a clickable
        // coordinate tag is appended.
        MutableComponent line = Component.literal(label + ": " + outcome.message())
                .withStyle(outcome.success() ? ChatFormatting.GREEN : ChatFormatting.RED);
        if (outcome.pos() != null) {
            BlockPos pos = outcome.pos();
            // Y is raised by one so the suggested teleport lands on top of the block rather than
            // inside it. SUGGEST_COMMAND only fills the chat box; the player still has to send it.
            String tp = "/tp @s " + pos.getX() + " " + (pos.getY() + 1) + " " + pos.getZ();
            line.append(Component.literal(" [" + coords(pos) + "]").withStyle(style -> style
                    .withColor(ChatFormatting.AQUA)
                    .withClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, tp))
                    .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                            Component.literal("Click to teleport there")))));
        }
        // Successes go through sendSuccess without broadcasting, and failures through sendFailure,
        // so both reach only the executing source.
        if (outcome.success()) source.sendSuccess(() -> line, false);
        else source.sendFailure(line);
    }

    /**
     * One status line, with a grey label and a white value.
     */
    private static Component line(String label, String value) {
        return Component.literal(label + ": ").withStyle(ChatFormatting.GRAY)
                .append(Component.literal(value).withStyle(ChatFormatting.WHITE));
    }

    private static String minutes(long ticks) {
        // 1200 ticks make one minute at 20 ticks per second, e.g. 18000 ticks gives "15.0 min".
        // Locale.ROOT keeps the decimal point regardless of the server's locale.
        return String.format(Locale.ROOT, "%.1f min", ticks / 1200.0);
    }

    private static String coords(BlockPos pos) {
        // Space-separated x y z, the same order the suggested /tp command uses.
        return pos.getX() + " " + pos.getY() + " " + pos.getZ();
    }
}
