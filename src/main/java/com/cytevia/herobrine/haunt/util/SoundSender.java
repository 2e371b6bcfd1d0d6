/*
 * Sends sound packets to one player's connection only, so no one else hears them. Each SoundEvent
 * overload wraps the event as a registry holder and then calls the matching holder overload.
 * playFrom moves a source farther than the configured emitter distance onto a point at that
 * distance in the same direction and lowers its volume with the extra distance.
 */
package com.cytevia.herobrine.haunt.util;

import com.cytevia.herobrine.Config;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public final class SoundSender {
    private static final double FALLOFF = 40.0;

    private SoundSender() {
    }

    public static void play(ServerPlayer player, SoundEvent sound, SoundSource source, Vec3 pos, float volume, float pitch) {
        play(player, BuiltInRegistries.SOUND_EVENT.wrapAsHolder(sound), source, pos, volume, pitch);
    }

    public static void play(ServerPlayer player, Holder<SoundEvent> sound, SoundSource source, Vec3 pos, float volume, float pitch) {
        // The packet's random seed comes from the player's own random source.
        player.connection.send(new ClientboundSoundPacket(sound, source, pos.x, pos.y, pos.z, volume, pitch, player.getRandom().nextLong()));
    }

    public static void playFrom(ServerPlayer player, SoundEvent sound, SoundSource source, Vec3 pos, float volume, float pitch) {
        playFrom(player, BuiltInRegistries.SOUND_EVENT.wrapAsHolder(sound), source, pos, volume, pitch);
    }

    public static void playFrom(ServerPlayer player, Holder<SoundEvent> sound, SoundSource source, Vec3 pos, float volume, float pitch) {
        Vec3 eye = player.getEyePosition();
        double emitter = Config.VIRTUAL_EMITTER_DISTANCE.get();
        double distance = eye.distanceTo(pos);
        // Sources within the emitter distance keep their true position and full volume.
        if (distance <= emitter) {
            play(player, sound, source, pos, volume, pitch);
            return;
        }
        // Far sounds are moved onto a virtual emitter in the same direction and faded with distance
        Vec3 virtual = eye.add(pos.subtract(eye).normalize().scale(emitter));
        // The volume factor drops by 1/40 for each block past the emitter and never falls below
        // 0.15. For example, with an emitter distance of 16, a source 36 blocks away gives 1 -
        // 20/40 = 0.5. A source 100 blocks away gives 1 - 84/40 = -1.1, which is clamped to 0.15.
        float scaled = (float) (volume * Mth.clamp(1.0 - (distance - emitter) / FALLOFF, 0.15, 1.0));
        play(player, sound, source, virtual, scaled, pitch);
    }
}
