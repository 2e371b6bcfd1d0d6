package com.cytevia.herobrine.mixin;

import net.minecraft.tileentity.LockableLootTileEntity;
import net.minecraft.util.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the private {@code lootTable} ResourceLocation on
 * {@link LockableLootTileEntity}.
 */
@Mixin(LockableLootTileEntity.class)
public interface LockableLootTileEntityAccessor {

    /**
     * Reads the field directly, so it never rolls or clears the loot table.
     */
    @Accessor("lootTable")
    ResourceLocation herobrine$getLootTable();
}
