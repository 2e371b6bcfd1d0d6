package com.cytevia.herobrine.entity;

import java.util.Locale;

public enum SightingMode {
    WATCH_AWAY,
    WATCH_FACING,
    WALK_AWAY,
    PEEK,
    CAVE_EYES;

    /**
     * Locale.ROOT keeps the id the same on every server locale.
     */
    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** Whether he faces the target rather than showing his back. */
    public boolean faces() {
        return this == WATCH_FACING || this == PEEK || this == CAVE_EYES;
    }

    /** Returns null for an unknown id rather than throwing. */
    public static SightingMode byId(String id) {
        // Case-sensitive: "PEEK" gives null, only "peek" matches.
        for (SightingMode mode : values()) {
            if (mode.id().equals(id)) return mode;
        }
        return null;
    }
}
