// Stand-in of the host (Minecraft 1.21.1): read access to blocks, and rays through them.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);

    BlockEntity getBlockEntity(BlockPos pos);

    default FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    /**
     * Walks the blocks the segment passes through, in order, and stops at the first whose shape
     * (as the context picks it) the segment enters.
     */
    default BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        double[] start = {from.x, from.y, from.z};
        double[] delta = {to.x - from.x, to.y - from.y, to.z - from.z};
        int[] cell = {Mth.floor(from.x), Mth.floor(from.y), Mth.floor(from.z)};
        int[] end = {Mth.floor(to.x), Mth.floor(to.y), Mth.floor(to.z)};
        int[] step = new int[3];
        double[] next = new double[3];
        double[] each = new double[3];
        for (int i = 0; i < 3; i++) {
            step[i] = delta[i] > 0 ? 1 : delta[i] < 0 ? -1 : 0;
            each[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(delta[i]);
            next[i] = step[i] == 0 ? Double.POSITIVE_INFINITY
                    : (step[i] > 0 ? cell[i] + 1 - start[i] : start[i] - cell[i]) / Math.abs(delta[i]);
        }
        Direction[][] faces = {{Direction.EAST, Direction.WEST}, {Direction.UP, Direction.DOWN}, {Direction.SOUTH, Direction.NORTH}};
        int main = Math.abs(delta[0]) >= Math.abs(delta[1]) && Math.abs(delta[0]) >= Math.abs(delta[2]) ? 0
                : Math.abs(delta[1]) >= Math.abs(delta[2]) ? 1 : 2;
        Direction face = faces[main][delta[main] > 0 ? 1 : 0];
        int limit = Math.abs(end[0] - cell[0]) + Math.abs(end[1] - cell[1]) + Math.abs(end[2] - cell[2]) + 1;
        for (int n = 0; n < limit; n++) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            AABB box = context.shape(getBlockState(pos));
            if (box != null) {
                var hit = box.move(pos).clip(from, to);
                // The face is the one crossed into this cell (the main axis's in the start cell);
                // the host gives the face of the shape the ray enters.
                if (hit.isPresent()) return new BlockHitResult(hit.get(), face, pos, n == 0 && box.move(pos).contains(from));
            }
            int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            if (next[axis] > 1.0) break;
            cell[axis] += step[axis];
            next[axis] += each[axis];
            face = faces[axis][step[axis] > 0 ? 1 : 0];
        }
        // A miss gives the main axis's face along the ray; the host gives the face nearest from
        // minus to.
        return BlockHitResult.miss(to, faces[main][delta[main] > 0 ? 0 : 1], BlockPos.containing(to.x, to.y, to.z));
    }
}
