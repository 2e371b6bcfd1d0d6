// Stand-in of the host (Minecraft 1.21.1): a fence post, one and a half blocks tall to collide with.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class FenceBlock extends Block {
    private static final AABB POST = new AABB(0.375, 0, 0.375, 0.625, 1.5, 0.625);

    public FenceBlock(Properties properties) {
        super(properties);
    }

    @Override
    public AABB shapeBox(BlockState state) {
        return POST;
    }
}
