// Stand-in of the host (Minecraft 1.21.1): a ray between two points and what it may stop at.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    /** Stand-in: the box (in the block's cell) the ray stops at, or null. */
    public AABB shape(BlockState state) {
        AABB box = block == Block.OUTLINE && !state.isAir() && state.getFluidState().isEmpty()
                ? net.minecraft.world.level.block.Block.FULL
                : block == Block.VISUAL && state.getBlock() instanceof TransparentBlock ? null : state.shapeBox();
        return box == null && fluid.canPick(state.getFluidState()) ? net.minecraft.world.level.block.Block.FULL : box;
    }

    /** VISUAL and COLLIDER use the collision shape (full for solid blocks and leaves, none for plants, torches and signs; VISUAL sees through glass); OUTLINE any non-air block. */
    public enum Block {
        COLLIDER, OUTLINE, VISUAL
    }

    public enum Fluid {
        NONE, SOURCE_ONLY, ANY;

        public boolean canPick(FluidState state) {
            return this == ANY ? !state.isEmpty() : this == SOURCE_ONLY && state.isSource();
        }
    }
}
