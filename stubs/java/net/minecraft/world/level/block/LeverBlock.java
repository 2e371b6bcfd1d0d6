// Stand-in of the host (Minecraft 1.21.1): the lever, a signal source.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class LeverBlock extends Block {
    public LeverBlock(Properties properties) {
        super(properties);
    }

    @Override
    public boolean isSignalSource(BlockState state) {
        return true;
    }
}
