// Stand-in of the host (Minecraft 1.21.1): the knot a leash is tied to on a fence; it goes when the fence does.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.phys.AABB;

public class LeashFenceKnotEntity extends BlockAttachedEntity {
    public LeashFenceKnotEntity(EntityType<? extends LeashFenceKnotEntity> type, Level level) {
        super(type, level);
    }

    public LeashFenceKnotEntity(Level level, BlockPos pos) {
        this(EntityType.LEASH_KNOT, level);
        setPos(pos.getX() + 0.5, pos.getY() + 0.375, pos.getZ() + 0.5);
    }

    @Override
    public boolean survives() {
        return level().getBlockState(pos).getBlock() instanceof FenceBlock;
    }

    /** The knot already on the fence at that position, else a new one added to the level. */
    public static LeashFenceKnotEntity getOrCreateKnot(Level level, BlockPos pos) {
        for (LeashFenceKnotEntity knot : level.getEntitiesOfClass(LeashFenceKnotEntity.class, new AABB(pos).inflate(1.0))) {
            if (knot.getPos().equals(pos)) return knot;
        }
        LeashFenceKnotEntity knot = new LeashFenceKnotEntity(level, pos);
        level.addFreshEntity(knot);
        return knot;
    }
}
