package com.cytevia.herobrine.haunt.util;

/**
 * Mixin-injected interface for {@code ServerPlayerEntity} —
 * captures the view-distance value the client requested via
 * {@code CClientSettingsPacket}.
 */
public interface ViewDistanceHolder {
    /**
     * Returns 2 until the player's first settings packet arrives.
     */
    int herobrine$requestedViewDistance();
}
