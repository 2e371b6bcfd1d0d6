/*
 * A per-player effect: tick returns true when done; stop cleans up.
 */
package com.cytevia.herobrine.haunt.job;

import net.minecraft.server.level.ServerPlayer;

public interface HauntJob {
    boolean tick(ServerPlayer player);

    default void stop() {
    }
}
