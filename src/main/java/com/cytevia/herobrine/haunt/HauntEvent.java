/*
 * Describes one haunt event as data. The id keys its config settings, cooldown and counters. fits
 * gates the event on the current situation, contextWeight scales the configured weight, and action
 * does the work. HauntDirector filters events with schedulable, picks among them by weight, runs
 * the chosen one and then applies rollCooldown.
 */
package com.cytevia.herobrine.haunt;

import com.cytevia.herobrine.Config;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;

public record HauntEvent(
        String id,
        List<String> variants,
        Predicate<HauntContext> fits,
        ToDoubleFunction<HauntContext> contextWeight,
        BiFunction<HauntContext, String, Outcome> action
) {
    /**
     * FLAT leaves the config weight unchanged, and ANYWHERE never excludes an event.
     */
    public static final ToDoubleFunction<HauntContext> FLAT = ctx -> 1.0;
    public static final Predicate<HauntContext> ANYWHERE = ctx -> true;

    public Config.EventSettings settings() {
        return Config.event(this.id);
    }

    /**
     * All five conditions must hold. A config weight of 0 excludes the event whatever its context
     * weight is.
     */
    public boolean schedulable(HauntContext ctx) {
        Config.EventSettings settings = this.settings();
        return settings.enabled().get()
                && settings.weight().get() > 0
                && ctx.phase().atLeast(settings.minPhase().get())
                && ctx.data().ready(this.id)
                && this.fits.test(ctx);
    }

    /**
     * Config weight times context weight: 10 times 0.5 gives 5.
     */
    public double weight(HauntContext ctx) {
        return this.settings().weight().get() * this.contextWeight.applyAsDouble(ctx);
    }

    /**
     * Converts cooldown minutes to ticks. For a window of 3 to 6 and a roll of 4 this is 4800
     * ticks. If max is below min it is raised to min.
     */
    public long rollCooldown(HauntContext ctx) {
        Config.EventSettings settings = this.settings();
        int min = settings.cooldownMin().get();
        int max = Math.max(min, settings.cooldownMax().get());
        return ctx.randomBetween(min, max) * HauntPhase.TICKS_PER_MINUTE;
    }

    public Outcome run(HauntContext ctx, String mode) {
        return this.action.apply(ctx, mode);
    }
}
