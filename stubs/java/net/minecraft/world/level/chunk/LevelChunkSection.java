// Stand-in of the host (Minecraft 1.21.1): a 16x16x16 section; one shared state until a block in it is set.
package net.minecraft.world.level.chunk;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private BlockState single;
    private BlockState[] states;
    private final Set<BlockState> palette = new LinkedHashSet<>();
    private int nonAir;

    /** Stand-in: a section whose 16 layers (bottom up) each hold one state. */
    public LevelChunkSection(BlockState[] layers) {
        palette.addAll(Arrays.asList(layers));
        if (palette.size() == 1) {
            single = layers[0];
        } else {
            states = new BlockState[4096];
            for (int i = 0; i < 4096; i++) states[i] = layers[i >> 8];
        }
        for (BlockState layer : layers) if (!layer.isAir()) nonAir += 256;
    }

    public BlockState getBlockState(int x, int y, int z) {
        return states == null ? single : states[(y << 8) | (z << 4) | x];
    }

    public BlockState setBlockState(int x, int y, int z, BlockState state) {
        BlockState old = getBlockState(x, y, z);
        if (old == state) return old;
        if (states == null) {
            states = new BlockState[4096];
            Arrays.fill(states, single);
        }
        states[(y << 8) | (z << 4) | x] = state;
        palette.add(state);
        nonAir += (state.isAir() ? 0 : 1) - (old.isAir() ? 0 : 1);
        return old;
    }

    public boolean hasOnlyAir() {
        return nonAir == 0;
    }

    /** Whether a state matching the test may be in here (the palette keeps every state ever set). */
    public boolean maybeHas(Predicate<BlockState> predicate) {
        return palette.stream().anyMatch(predicate);
    }

    /** Stand-in: the one state every block of this section holds, or null once blocks differ. */
    public BlockState uniformState() {
        return states == null ? single : null;
    }
}
