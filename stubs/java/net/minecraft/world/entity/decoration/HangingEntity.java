// Stand-in of the host (Minecraft 1.21.1): entities hanging on a wall (facing south unless told otherwise).
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class HangingEntity extends BlockAttachedEntity {
    protected Direction direction = Direction.SOUTH;

    protected HangingEntity(EntityType<? extends HangingEntity> type, Level level) {
        super(type, level);
    }

    /** The wall block behind it still has a collision shape. */
    @Override
    public boolean survives() {
        BlockPos wall = pos.relative(direction.getOpposite());
        return !level().getBlockState(wall).getCollisionShape(level(), wall).isEmpty();
    }
}
