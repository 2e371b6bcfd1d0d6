// Stand-in of the host (Minecraft 1.21.1): one state of a block; interned per block, so == compares states.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Only a shape that fills the whole cell counts as sturdy here, whatever the face; the host checks
 * the shape of the given face, so the top face of an upper slab is sturdy there but not here.
 */
public final class BlockState {
    private final Block owner;
    private final List<Comparable<?>> values;

    public BlockState(Block owner, List<Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public Block getBlock() {
        return owner;
    }

    public boolean is(Block block) {
        return owner == block;
    }

    public boolean is(TagKey<Block> tag) {
        return tag.contains(BuiltInRegistries.BLOCK.getKey(owner));
    }

    private int index(Property<?> property) {
        return owner.getStateDefinition().getProperties().indexOf(property);
    }

    public boolean hasProperty(Property<?> property) {
        return index(property) >= 0;
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        int i = index(property);
        if (i < 0) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return property.getValueClass().cast(values.get(i));
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        int i = index(property);
        if (i < 0) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        }
        List<Comparable<?>> changed = new ArrayList<>(values);
        changed.set(i, value);
        return owner.stateOf(changed);
    }

    public boolean isAir() {
        return owner.properties().isAir;
    }

    public boolean canBeReplaced() {
        return owner.properties().replaceable;
    }

    public FluidState getFluidState() {
        return owner.getFluidState(this);
    }

    /** Stand-in: the block's shape inside its cell (0..1, a fence reaches 1.5), null when it has none. */
    public AABB shapeBox() {
        return owner.shapeBox(this);
    }

    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        return shapeBox() == Block.FULL;
    }

    public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
        return shapeBox() == Block.FULL;
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        AABB box = shapeBox();
        if (box == null) return Shapes.empty();
        return box == Block.FULL ? Shapes.block() : Shapes.box(box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ);
    }

    /** Solid for heightmaps: anything with a collision shape. */
    public boolean blocksMotion() {
        return shapeBox() != null;
    }

    public int getLightEmission() {
        return owner.properties().lightEmission.applyAsInt(this);
    }

    public boolean isFlammable(BlockGetter level, BlockPos pos, Direction face) {
        return owner.properties().flammable;
    }

    public float getDestroySpeed(BlockGetter level, BlockPos pos) {
        return owner.properties().destroyTime;
    }

    public boolean isSignalSource() {
        return owner.isSignalSource(this);
    }

    public boolean hasBlockEntity() {
        return owner instanceof EntityBlock;
    }

    public SoundType getSoundType(LevelReader level, BlockPos pos, Entity entity) {
        return owner.properties().soundType;
    }

    public boolean canSurvive(LevelReader level, BlockPos pos) {
        return owner.canSurvive(this, level, pos);
    }

    /** Stand-in: parses {@code id[prop=value,...]} as the setblock command reads it; the namespace defaults to minecraft. */
    public static BlockState parse(String text) {
        String s = text.trim();
        int open = s.indexOf('[');
        String id = open < 0 ? s : s.substring(0, open);
        ResourceLocation location = ResourceLocation.tryParse(id);
        if (location == null || !BuiltInRegistries.BLOCK.containsKey(location)) {
            throw new IllegalArgumentException("Unknown block type '" + id + "'");
        }
        BlockState state = BuiltInRegistries.BLOCK.get(location).defaultBlockState();
        if (open < 0) return state;
        if (!s.endsWith("]")) throw new IllegalArgumentException("Expected ']' to close block state properties in " + s);
        String inner = s.substring(open + 1, s.length() - 1).trim();
        // A property given twice keeps its last value, where the host parser rejects the
        // duplicate; block entity data in braces after the brackets, which setblock accepts, fails
        // the ']' check above.
        for (String pair : inner.isEmpty() ? new String[0] : inner.split(",")) {
            String[] parts = pair.split("=", 2);
            Property<?> property = state.owner.getStateDefinition().getProperty(parts[0].trim());
            if (property == null) throw new IllegalArgumentException("Block " + location + " does not have property '" + parts[0].trim() + "'");
            state = with(state, property, parts.length < 2 ? "" : parts[1].trim());
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
        return state.setValue(property, property.getValue(value).orElseThrow(() -> new IllegalArgumentException(
                "Block " + state.owner.id() + " does not accept '" + value + "' for " + property.getName() + " property")));
    }

    @Override
    public String toString() {
        List<Property<?>> properties = owner.getStateDefinition().getProperties();
        // Prints the bare id, as minecraft:oak_log[axis=y], where the host prints the block as
        // Block{minecraft:oak_log} before the brackets.
        if (properties.isEmpty()) return owner.id().toString();
        return owner.id() + IntStream.range(0, properties.size())
                .mapToObj(i -> properties.get(i).getName() + "=" + name(properties.get(i), values.get(i)))
                .collect(Collectors.joining(",", "[", "]"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> property, Comparable<?> value) {
        return property.getName((T) value);
    }
}
