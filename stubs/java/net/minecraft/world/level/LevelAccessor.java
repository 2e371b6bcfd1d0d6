// Stand-in of the host (Minecraft 1.21.1): read and write access to a world.
package net.minecraft.world.level;

public interface LevelAccessor extends LevelReader {
}
