/*
 * Result of running a haunt event: success flag, message for command reports and an optional
 * position; fail results never carry a position.
 */
package com.cytevia.herobrine.haunt;

import net.minecraft.core.BlockPos;

public record Outcome(boolean success, String message, BlockPos pos) {
    public static Outcome ok(String message, BlockPos pos) {
        return new Outcome(true, message, pos);
    }

    public static Outcome ok(String message) {
        return new Outcome(true, message, null);
    }

    public static Outcome fail(String message) {
        return new Outcome(false, message, null);
    }
}
