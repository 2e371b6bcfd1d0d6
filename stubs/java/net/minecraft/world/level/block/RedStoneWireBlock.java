// Stand-in of the host (Minecraft 1.21.1): redstone dust, a signal source.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class RedStoneWireBlock extends Block {
    public RedStoneWireBlock(Properties properties) {
        super(properties);
    }

    @Override
    public boolean isSignalSource(BlockState state) {
        return true;
    }
}
