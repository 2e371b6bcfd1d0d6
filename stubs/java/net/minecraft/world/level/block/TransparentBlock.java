// Stand-in of the host (Minecraft 1.21.1): glass, a full block that sight lines pass through.
package net.minecraft.world.level.block;

public class TransparentBlock extends Block {
    public TransparentBlock(Properties properties) {
        super(properties);
    }
}
