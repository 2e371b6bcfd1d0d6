// Stand-in of the host (Minecraft 1.21.1): a block type with its interned states.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class Block extends BlockBehaviour {
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = 3;
    public static final int UPDATE_KNOWN_SHAPE = 16;

    private final StateDefinition<Block, BlockState> stateDefinition;
    private final Map<List<Comparable<?>>, BlockState> states = new HashMap<>();
    private BlockState defaultState;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>();
        createBlockStateDefinition(builder);
        stateDefinition = builder.create();
        defaultState = stateOf(stateDefinition.getProperties().stream()
                .<Comparable<?>>map(property -> property.getPossibleValues().iterator().next()).toList());
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return stateDefinition;
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    protected final void registerDefaultState(BlockState state) {
        defaultState = state;
    }

    /** Stand-in: the one state with these values (in the definition's property order). */
    public BlockState stateOf(List<Comparable<?>> values) {
        // States are made on first request and cached by their value list; vanilla builds every
        // combination up front when the definition is created.
        return states.computeIfAbsent(List.copyOf(values), key -> new BlockState(this, key));
    }

    /** Stand-in: the registry id. */
    public ResourceLocation id() {
        return BuiltInRegistries.BLOCK.getKey(this);
    }

    /** Called after a player placed the block; two-part blocks place their other part here. */
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
    }

    @Override
    public String toString() {
        return "Block{" + id() + "}";
    }
}
