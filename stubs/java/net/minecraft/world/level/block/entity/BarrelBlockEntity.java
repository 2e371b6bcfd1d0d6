// Stand-in of the host (Minecraft 1.21.1): a barrel's 27 slots; its block shows OPEN while someone has it open.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Flips the block's OPEN value; unlike the host barrel, it plays no open or close sound.
 */
public class BarrelBlockEntity extends RandomizableContainerBlockEntity {
    public BarrelBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state, 27);
    }

    @Override
    public void startOpen(Player player) {
        setOpen(true);
    }

    @Override
    public void stopOpen(Player player) {
        if (openers(player) == 0) setOpen(false);
    }

    private void setOpen(boolean open) {
        BlockState state = level == null ? null : level.getBlockState(worldPosition);
        if (state != null && state.is(getBlockState().getBlock()) && state.getValue(BarrelBlock.OPEN) != open) {
            level.setBlock(worldPosition, state.setValue(BarrelBlock.OPEN, open), Block.UPDATE_ALL);
        }
    }
}
