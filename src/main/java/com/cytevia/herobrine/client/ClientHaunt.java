package com.cytevia.herobrine.client;

import com.cytevia.herobrine.Config;
import com.cytevia.herobrine.Herobrine;
import com.cytevia.herobrine.entity.HerobrineEntity;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.material.FogType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Client half of the haunting: a smoothed 0..1 intensity eases in while a
 * Herobrine is loaded around the local player and eases back out when they
 * leave. Two effects ride on it: the music volume is faded down and terrain
 * fog tightens. Purely local.
 */
@EventBusSubscriber(modid = Herobrine.MODID, value = Dist.CLIENT)
public final class ClientHaunt {

    /** 0..1 haunting intensity eased by {@link #onClientTick}. */
    private static float intensity;
    /**
     * Last multiplier sent to the sound manager; starting at 1.0 means nothing is sent until the
     * haunting begins.
     */
    private static float appliedMusicFactor = 1.0f;

    private ClientHaunt() {
    }

    /** The music multiplier: 1.0 calm, down to 0.0 while fully haunted. */
    public static float musicFactor() {
        return Config.MUSIC_FADE.get() ? 1.0f - intensity : 1.0f;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        boolean present = false;
        if (minecraft.level != null && minecraft.player != null) {
            List<HerobrineEntity> nearby = minecraft.level.getEntitiesOfClass(
                    HerobrineEntity.class,
                    minecraft.player.getBoundingBox().inflate(Config.CLIENT_DETECT_RADIUS.get()));
            present = !nearby.isEmpty();
        }
        // Linear easing: with 40 fade-in ticks each tick adds 0.025, so full intensity is reached
        // after 40 ticks.
        float step = present
                ? 1.0f / Config.FADE_IN_TICKS.get()
                : -1.0f / Config.FADE_OUT_TICKS.get();
        intensity = Mth.clamp(intensity + step, 0.0f, 1.0f);

        // Only push the music volume to the sound manager when the factor changes.
        float factor = musicFactor();
        if (factor != appliedMusicFactor) {
            appliedMusicFactor = factor;
            minecraft.getSoundManager().updateSourceVolume(SoundSource.MUSIC, factor);
        }
    }

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        if (!Config.FOG_EFFECT.get() || intensity <= 0.0f) return;
        // Only the ambient terrain fog, not fluid fogs.
        if (event.getMode() != FogRenderer.FogMode.FOG_TERRAIN
                || event.getType() != FogType.NONE) return;

        float near = event.getNearPlaneDistance();
        // Example: near 32 and scale 0.25 give target 8; at intensity 0.5 the lerp yields 20.
        float target = (float) (near * Config.FOG_NEAR_SCALE.get());
        event.setNearPlaneDistance(Mth.lerp(intensity, near, target));
        // NeoForge applies changed fog distances only when this event is cancelled.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // A new world or server starts calm rather than inheriting the last intensity.
        intensity = 0.0f;
        appliedMusicFactor = 1.0f;
        Minecraft.getInstance().getSoundManager().updateSourceVolume(SoundSource.MUSIC, 1.0f);
    }
}
