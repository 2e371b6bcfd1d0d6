// Stand-in of the host (Minecraft 1.21.1): yaw to one of sixteen sign rotations.
package net.minecraft.world.level.block.state.properties;

public class RotationSegment {
    public static int convertToSegment(float yaw) {
        return (int) Math.floor(yaw / 22.5F + 0.5F) & 15;
    }
}
