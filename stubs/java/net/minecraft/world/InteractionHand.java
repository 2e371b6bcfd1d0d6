// Stand-in of the host (Minecraft 1.21.1): a player's hands.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
