// Stand-in of the host (Minecraft 1.21.1): the torch (wall torches extend it, redstone torches do not).
package net.minecraft.world.level.block;

public class TorchBlock extends BaseTorchBlock {
    public TorchBlock(Properties properties) {
        super(properties);
    }
}
