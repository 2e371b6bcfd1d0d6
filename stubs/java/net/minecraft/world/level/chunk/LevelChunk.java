// Stand-in of the host (Minecraft 1.21.1): a 16x16 column of sections and its block entities.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class LevelChunk {
    private final Level level;
    private final LevelChunkSection[] sections;
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    /** Stand-in: fills the sections from the generator's layers. */
    public LevelChunk(Level level, ChunkGenerator generator) {
        this.level = level;
        this.sections = new LevelChunkSection[(level.getMaxBuildHeight() - level.getMinBuildHeight()) >> 4];
        for (int i = 0; i < sections.length; i++) {
            BlockState[] layers = new BlockState[16];
            for (int y = 0; y < 16; y++) layers[y] = generator.layer(level.getMinBuildHeight() + (i << 4) + y);
            sections[i] = new LevelChunkSection(layers);
        }
    }

    public LevelChunkSection getSection(int index) {
        return sections[index];
    }

    public int getSectionIndexFromSectionY(int sectionY) {
        return sectionY - (level.getMinBuildHeight() >> 4);
    }

    public BlockState getBlockState(BlockPos pos) {
        int y = pos.getY() - level.getMinBuildHeight();
        return sections[y >> 4].getBlockState(pos.getX() & 15, y & 15, pos.getZ() & 15);
    }

    /** Stand-in: sets the state and returns the one before. */
    public BlockState setBlockState(BlockPos pos, BlockState state) {
        int y = pos.getY() - level.getMinBuildHeight();
        return sections[y >> 4].setBlockState(pos.getX() & 15, y & 15, pos.getZ() & 15, state);
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() {
        return blockEntities;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** The y of the highest block of this column (x, z inside the chunk) the heightmap counts, or one below the world. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        return top(type.isOpaque(), x, z);
    }

    /** Stand-in: the y of the highest block in the column that passes the test; whole sections of one state are judged at once. */
    public int top(Predicate<BlockState> test, int x, int z) {
        for (int i = sections.length - 1; i >= 0; i--) {
            BlockState uniform = sections[i].uniformState();
            if (uniform != null && !test.test(uniform)) continue;
            for (int y = 15; y >= 0; y--) {
                if (test.test(sections[i].getBlockState(x & 15, y, z & 15))) return level.getMinBuildHeight() + (i << 4) + y;
            }
        }
        return level.getMinBuildHeight() - 1;
    }
}
