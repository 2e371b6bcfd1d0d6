// Stand-in of the host (Minecraft 1.21.1): the side a door hangs on.
package net.minecraft.world.level.block.state.properties;

public enum DoorHingeSide {
    LEFT, RIGHT
}
