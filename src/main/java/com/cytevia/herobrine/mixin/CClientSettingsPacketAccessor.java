package com.cytevia.herobrine.mixin;

import net.minecraft.network.play.client.CClientSettingsPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the packet's private {@code viewDistance} int so
 * {@link ServerPlayerEntityMixin} can copy it onto the player.
 */
@Mixin(CClientSettingsPacket.class)
public interface CClientSettingsPacketAccessor {

    /**
     * Holds whatever the client sent; nothing here clamps or checks it.
     */
    @Accessor("viewDistance")
    int herobrine$getViewDistance();
}
