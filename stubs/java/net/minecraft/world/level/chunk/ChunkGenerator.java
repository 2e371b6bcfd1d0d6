// Stand-in of the host (Minecraft 1.21.1): a flat world's layers from the bottom of the world up, air above.
package net.minecraft.world.level.chunk;

import java.util.List;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ChunkGenerator {
    private final int seaLevel;
    private final int minY;
    private final List<BlockState> layers;

    public ChunkGenerator(int seaLevel, int minY, List<BlockState> layers) {
        this.seaLevel = seaLevel;
        this.minY = minY;
        this.layers = layers;
    }

    public int getSeaLevel() {
        return seaLevel;
    }

    /** Stand-in: the generated state at this height. */
    public BlockState layer(int y) {
        int i = y - minY;
        return i >= 0 && i < layers.size() ? layers.get(i) : Blocks.AIR.defaultBlockState();
    }
}
