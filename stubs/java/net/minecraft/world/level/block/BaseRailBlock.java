// Stand-in of the host (Minecraft 1.21.1): a redstone-reacting block, named in instanceof tests.
package net.minecraft.world.level.block;

public abstract class BaseRailBlock extends Block {
    public BaseRailBlock(Properties properties) {
        super(properties);
    }
}
