package com.cytevia.herobrine.mixin;

import net.minecraft.world.server.ChunkHolder;
import net.minecraft.world.server.ChunkManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Calls the private {@code getVisibleChunkIfPresent} on {@link ChunkManager}
 * to look up the {@link ChunkHolder} for a chunk pos.
 */
@Mixin(ChunkManager.class)
public interface ChunkManagerAccessor {

    /**
     * Takes the packed long form of a chunk position, not a ChunkPos object.
     */
    @Invoker("getVisibleChunkIfPresent")
    ChunkHolder herobrine$getVisibleChunkIfPresent(long chunkPos);
}
