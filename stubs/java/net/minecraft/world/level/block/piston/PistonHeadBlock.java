// Stand-in of the host (Minecraft 1.21.1): a redstone-reacting block, named in instanceof tests.
package net.minecraft.world.level.block.piston;

import net.minecraft.world.level.block.Block;

public class PistonHeadBlock extends Block {
    public PistonHeadBlock(Properties properties) {
        super(properties);
    }
}
