// Stand-in of the host (Minecraft 1.21.1): a world: flat generated chunks made on demand, entities, time, weather and light.
package net.minecraft.world.level;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));

    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    protected final ChunkGenerator generator;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    protected long dayTime;
    protected boolean thundering;

    /** Stand-in constructor: the overworld is flat (bedrock -64, stone to 59, dirt 60-62, grass 63), the nether flat netherrack. */
    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        List<BlockState> layers = new ArrayList<>();
        layers.add(Blocks.BEDROCK.defaultBlockState());
        if (dimension == NETHER) {
            layers.addAll(Collections.nCopies(127, Blocks.NETHERRACK.defaultBlockState()));
        } else {
            layers.addAll(Collections.nCopies(123, Blocks.STONE.defaultBlockState()));
            layers.addAll(Collections.nCopies(3, Blocks.DIRT.defaultBlockState()));
            layers.add(Blocks.GRASS_BLOCK.defaultBlockState());
        }
        this.generator = new ChunkGenerator(dimension == NETHER ? 32 : 63, getMinBuildHeight(), layers);
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public abstract List<? extends Player> players();

    public int getMinBuildHeight() {
        return -64;
    }

    public int getMaxBuildHeight() {
        return 320;
    }

    public boolean isOutsideBuildHeight(int y) {
        return y < getMinBuildHeight() || y >= getMaxBuildHeight();
    }

    /** The chunk at these chunk coordinates, generated on first use. */
    public LevelChunk getChunk(int x, int z) {
        return chunks.computeIfAbsent(ChunkPos.asLong(x, z), key -> new LevelChunk(this, generator));
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Gives plain air, where the host gives void air above and below the build height.
        if (isOutsideBuildHeight(pos.getY())) return Blocks.AIR.defaultBlockState();
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4).getBlockState(pos);
    }

    /** Sets the state; a block with a block entity gets a new one when the block changes, and keeps it when only the state does. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored: no neighbour updates, client sync or lighting happen, unlike the
        // host.
        if (isOutsideBuildHeight(pos.getY())) return false;
        LevelChunk chunk = getChunk(pos.getX() >> 4, pos.getZ() >> 4);
        BlockState old = chunk.setBlockState(pos, state);
        if (old == state) return false;
        BlockEntity blockEntity = chunk.getBlockEntity(pos);
        if (blockEntity != null && !state.is(old.getBlock())) {
            chunk.getBlockEntities().remove(pos);
            blockEntity = null;
        }
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            if (blockEntity == null) {
                blockEntity = entityBlock.newBlockEntity(pos.immutable(), state);
                blockEntity.setLevel(this);
                chunk.getBlockEntities().put(pos.immutable(), blockEntity);
            } else {
                blockEntity.setBlockState(state);
            }
        }
        return true;
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        if (isOutsideBuildHeight(pos.getY())) return null;
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4).getBlockEntity(pos);
    }

    /** One above the column's highest block the heightmap counts. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        return getChunk(x >> 4, z >> 4).getHeight(type, x, z) + 1;
    }

    /** Open to the sky: nothing above but air and blocks that let sky light straight through (glass, torches, plants, fences...). */
    public boolean canSeeSky(BlockPos pos) {
        return pos.getY() > getChunk(pos.getX() >> 4, pos.getZ() >> 4).top(Level::blocksSky, pos.getX(), pos.getZ());
    }

    private static boolean blocksSky(BlockState state) {
        return !state.getFluidState().isEmpty() || state.getBlock() instanceof LeavesBlock || opaque(state);
    }

    private static boolean opaque(BlockState state) {
        return state.shapeBox() == Block.FULL && state.getBlock().properties().canOcclude;
    }

    /** Sky light is 15 open to the sky and 0 under cover; block light is the best emitter's level less its path length around opaque blocks. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        // The host's sky light also spreads sideways under overhangs, losing one per block, where
        // here it is only 15 or 0.
        if (layer == LightLayer.SKY) return canSeeSky(pos) ? 15 : 0;
        int best = getBlockState(pos).getLightEmission();
        Map<BlockPos, Integer> seen = new HashMap<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        seen.put(pos, 0);
        queue.add(pos);
        while (!queue.isEmpty()) {
            BlockPos at = queue.poll();
            int distance = seen.get(at);
            if (best >= 14 - distance) break;
            if (distance > 0 && opaque(getBlockState(at))) continue;
            for (Direction direction : Direction.values()) {
                BlockPos next = at.relative(direction);
                if (seen.putIfAbsent(next, distance + 1) != null || isOutsideBuildHeight(next.getY())) continue;
                best = Math.max(best, getBlockState(next).getLightEmission() - distance - 1);
                queue.add(next);
            }
        }
        return Math.max(best, 0);
    }

    public long getGameTime() {
        return gameTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    /** Night is day time 13000 to 23000 of the 24000-tick day; the nether has no day. */
    public boolean isNight() {
        // The host derives night from sky darkening, which rain and thunder also raise, so its
        // window is not fixed to these ticks.
        long time = dayTime % 24000L;
        return dimension != NETHER && time >= 13000L && time < 23000L;
    }

    public boolean isThundering() {
        return thundering;
    }

    public boolean addFreshEntity(Entity entity) {
        // Only a repeat of the same entity is refused; the host also refuses a new entity whose
        // UUID is already in use.
        if (entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(area)
                    && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return getEntitiesOfClass(type, area, entity -> true);
    }
}
