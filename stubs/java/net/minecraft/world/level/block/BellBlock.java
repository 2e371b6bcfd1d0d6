// Stand-in of the host (Minecraft 1.21.1): a redstone-reacting block, named in instanceof tests.
package net.minecraft.world.level.block;

public class BellBlock extends Block {
    public BellBlock(Properties properties) {
        super(properties);
    }
}
