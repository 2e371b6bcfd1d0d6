/*
 * Ordered haunt phases, derived from active ticks relative to the end of the grace period. start
 * gives each phase's first tick from configured phase lengths, at maps active ticks to a phase,
 * and the gap methods give the per-phase minute window between events, with DORMANT sharing
 * WHISPERS' window.
 */
package com.cytevia.herobrine.haunt;

import com.cytevia.herobrine.Config;

public enum HauntPhase {
    DORMANT,
    WHISPERS,
    EVIDENCE,
    PRESENCE;

    /**
     * 20 ticks per second times 60 seconds, so 1200 ticks.
     */
    public static final long TICKS_PER_MINUTE = 20L * 60L;

    /**
     * Compares by declaration order, so reordering the constants changes every phase check.
     */
    public boolean atLeast(HauntPhase other) {
        return this.ordinal() >= other.ordinal();
    }

    /**
     * With graceEnd 12000, WHISPERS 30 minutes and EVIDENCE 60 minutes: EVIDENCE starts at
     * 12000+36000 = 48000 and PRESENCE at 12000+108000 = 120000. The long cast keeps the sum of
     * minutes from overflowing int before it is multiplied.
     */
    public long start(long graceEnd) {
        return switch (this) {
            case DORMANT -> 0;
            case WHISPERS -> graceEnd;
            case EVIDENCE -> graceEnd + Config.WHISPERS_MINUTES.get() * TICKS_PER_MINUTE;
            case PRESENCE -> graceEnd + ((long) Config.WHISPERS_MINUTES.get() + Config.EVIDENCE_MINUTES.get()) * TICKS_PER_MINUTE;
        };
    }

    public int gapMinMinutes() {
        return switch (this) {
            case DORMANT, WHISPERS -> Config.WHISPERS_GAP_MIN.get();
            case EVIDENCE -> Config.EVIDENCE_GAP_MIN.get();
            case PRESENCE -> Config.PRESENCE_GAP_MIN.get();
        };
    }

    public int gapMaxMinutes() {
        return switch (this) {
            case DORMANT, WHISPERS -> Config.WHISPERS_GAP_MAX.get();
            case EVIDENCE -> Config.EVIDENCE_GAP_MAX.get();
            case PRESENCE -> Config.PRESENCE_GAP_MAX.get();
        };
    }

    /**
     * A negative graceEnd means no grace has been rolled yet, so the result is DORMANT.
     */
    public static HauntPhase at(long activeTicks, long graceEnd) {
        if (graceEnd < 0 || activeTicks < graceEnd) return DORMANT;
        if (activeTicks < EVIDENCE.start(graceEnd)) return WHISPERS;
        if (activeTicks < PRESENCE.start(graceEnd)) return EVIDENCE;
        return PRESENCE;
    }
}
