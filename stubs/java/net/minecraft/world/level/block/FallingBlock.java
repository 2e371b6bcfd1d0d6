// Stand-in of the host (Minecraft 1.21.1): sand and gravel (the stand-in does not drop them).
package net.minecraft.world.level.block;

public class FallingBlock extends Block {
    public FallingBlock(Properties properties) {
        super(properties);
    }
}
