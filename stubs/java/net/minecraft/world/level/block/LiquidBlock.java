// Stand-in of the host (Minecraft 1.21.1): a fluid in the world; level 0 is a source.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class LiquidBlock extends Block {
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL;
    private final Fluid fluid;

    public LiquidBlock(Fluid fluid, Properties properties) {
        super(properties);
        this.fluid = fluid;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LEVEL);
    }

    @Override
    public FluidState getFluidState(BlockState state) {
        if (state.getValue(LEVEL) == 0) return fluid.defaultFluidState();
        // Each level above 0 gives one same flowing state here; vanilla keeps a distinct state per
        // level.
        return new FluidState(fluid == Fluids.WATER ? Fluids.FLOWING_WATER : Fluids.FLOWING_LAVA);
    }
}
