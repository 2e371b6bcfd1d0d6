// Stand-in of the host (Minecraft 1.21.1): a redstone-reacting block, named in instanceof tests.
package net.minecraft.world.level.block;

public class CopperBulbBlock extends Block {
    public CopperBulbBlock(Properties properties) {
        super(properties);
    }
}
