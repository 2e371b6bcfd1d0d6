/*
 * Checks whether a cube of blocks around a position holds anything that gives off a redstone
 * signal or belongs to a fixed set of redstone-reactive block classes. safe walks every position
 * in the cube except the center and asks sensitive about each block state, returning false at the
 * first match. Nothing is stored between calls.
 */
package com.cytevia.herobrine.haunt.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.BellBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CommandBlock;
import net.minecraft.world.level.block.CopperBulbBlock;
import net.minecraft.world.level.block.CrafterBlock;
import net.minecraft.world.level.block.DiodeBlock;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.NoteBlock;
import net.minecraft.world.level.block.ObserverBlock;
import net.minecraft.world.level.block.RedStoneWireBlock;
import net.minecraft.world.level.block.RedstoneLampBlock;
import net.minecraft.world.level.block.TntBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.piston.MovingPistonBlock;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.piston.PistonHeadBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class RedstoneSafety {
    private RedstoneSafety() {
    }

    /**
     * The cube spans center plus or minus radius on every axis, so radius 1 checks the 26
     * neighbours of the center. Radius 0 leaves only the skipped center, so it returns true. The
     * work grows as (2r+1)^3 block reads.
     */
    public static boolean safe(Level level, BlockPos center, int radius) {
        // betweenClosed hands back one mutable position that is reused on each step, so pos must
        // not be kept past the loop body.
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-radius, -radius, -radius), center.offset(radius, radius, radius))) {
            // The center is excluded so the block at the center never vetoes itself.
            if (pos.equals(center)) continue;
            if (sensitive(level.getBlockState(pos))) return false;
        }
        return true;
    }

    /**
     * Any state that is a signal source is caught first, whatever its block class. After that, the
     * instanceof tests also match subclasses of each listed block class.
     */
    public static boolean sensitive(BlockState state) {
        if (state.isSignalSource()) return true;
        Block block = state.getBlock();
        return block instanceof TntBlock
                || block instanceof PistonBaseBlock
                || block instanceof PistonHeadBlock
                || block instanceof MovingPistonBlock
                || block instanceof DoorBlock
                || block instanceof TrapDoorBlock
                || block instanceof FenceGateBlock
                || block instanceof BaseRailBlock
                || block instanceof RedStoneWireBlock
                || block instanceof DiodeBlock
                || block instanceof RedstoneLampBlock
                || block instanceof NoteBlock
                || block instanceof ObserverBlock
                || block instanceof BellBlock
                || block instanceof HopperBlock
                || block instanceof DispenserBlock
                || block instanceof CrafterBlock
                || block instanceof CommandBlock
                || block instanceof CopperBulbBlock;
    }
}
