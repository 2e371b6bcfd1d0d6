// Stand-in of the host (Minecraft 1.21.1): entities fixed to a block; gone when they no longer survive there or
// are hit.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class BlockAttachedEntity extends Entity {
    protected BlockPos pos = BlockPos.ZERO;

    protected BlockAttachedEntity(EntityType<? extends BlockAttachedEntity> type, Level level) {
        super(type, level);
    }

    public abstract boolean survives();

    public BlockPos getPos() {
        return pos;
    }

    @Override
    public void setPos(double x, double y, double z) {
        super.setPos(x, y, z);
        pos = BlockPos.containing(x, y, z);
    }

    @Override
    public void tick() {
        baseTick();
        // Checks each tick and drops nothing, where the host checks every 100 server ticks and
        // drops the item.
        if (!survives()) discard();
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isRemoved()) return false;
        discard();
        return true;
    }

    @Override
    public boolean isPickable() {
        return true;
    }
}
