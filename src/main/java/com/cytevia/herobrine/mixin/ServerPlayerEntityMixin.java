/*
 * Adds a stored client view distance to every ServerPlayerEntity and exposes it through
 * ViewDistanceHolder. The value is taken from each client settings packet at the start of
 * updateOptions. When restoreFrom moves state from an old player object, the value is copied over
 * as well.
 */
package com.cytevia.herobrine.mixin;

import com.cytevia.herobrine.haunt.util.ViewDistanceHolder;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.play.client.CClientSettingsPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Captures the client-requested view-distance from the
 * {@link CClientSettingsPacket} that updates player options.
 */
@Mixin(ServerPlayerEntity.class)
public abstract class ServerPlayerEntityMixin implements ViewDistanceHolder {

    /**
     * Holds 2 until the first settings packet is captured.
     */
    @Unique
    private int herobrine$requestedViewDistance = 2;

    /**
     * HEAD means this runs before the vanilla updateOptions body.
     */
    @Inject(method = "updateOptions", at = @At("HEAD"))
    private void herobrine$captureViewDistance(CClientSettingsPacket packet, CallbackInfo ci) {
        this.herobrine$requestedViewDistance = ((CClientSettingsPacketAccessor) packet).herobrine$getViewDistance();
    }

    /**
     * Carries the captured value over from the previous player object.
     */
    @Inject(method = "restoreFrom", at = @At("TAIL"))
    private void herobrine$copyViewDistance(ServerPlayerEntity other, boolean keepEverything, CallbackInfo ci) {
        // The cast works because this mixin makes every ServerPlayerEntity a ViewDistanceHolder.
        // Without the copy, the new object would report 2 until the client's next settings packet.
        this.herobrine$requestedViewDistance = ((ViewDistanceHolder) other).herobrine$requestedViewDistance();
    }

    @Override
    public int herobrine$requestedViewDistance() {
        return this.herobrine$requestedViewDistance;
    }
}
