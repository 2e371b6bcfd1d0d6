// Stand-in of the host (Minecraft 1.21.1): which part of a bed.
package net.minecraft.world.level.block.state.properties;

public enum BedPart {
    HEAD, FOOT
}
