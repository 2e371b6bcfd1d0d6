// Stand-in of the host (Minecraft 1.21.1): a redstone-reacting block, named in instanceof tests.
package net.minecraft.world.level.block.piston;

import net.minecraft.world.level.block.Block;

public class MovingPistonBlock extends Block {
    public MovingPistonBlock(Properties properties) {
        super(properties);
    }
}
