/*
 * Plays a scheduled series of sounds to one player from a fixed position. then builds the schedule
 * by adding each delay to a running total, so every step stores an absolute tick offset. On each
 * tick, every step whose offset has been reached is played, then the clock moves on, and the job
 * ends after the last step.
 */
package com.cytevia.herobrine.haunt.job;

import com.cytevia.herobrine.haunt.util.SoundSender;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

public class SoundSequenceJob implements HauntJob {
    private final Vec3 pos;
    private final List<Step> steps = new ArrayList<>();
    private int time;
    private int elapsed;
    private int index;

    public SoundSequenceJob(Vec3 pos) {
        this.pos = pos;
    }

    /**
     * Wraps a plain SoundEvent as a registry holder and builds the step through the holder version
     * below.
     */
    public SoundSequenceJob then(int delay, SoundEvent sound, SoundSource source, float volume, float pitch) {
        return then(delay, BuiltInRegistries.SOUND_EVENT.wrapAsHolder(sound), source, volume, pitch);
    }

    public SoundSequenceJob then(int delay, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
        // Delays add up: then(0, …).then(20, …).then(10, …) gives offsets 0, 20 and 30.
        time += delay;
        steps.add(new Step(time, sound, source, volume, pitch));
        return this;
    }

    @Override
    public boolean tick(ServerPlayer player) {
        // elapsed starts at 0, so steps at offset 0 play on the first tick; steps that share an
        // offset play in the same tick; an empty sequence ends on its first tick.
        while (index < steps.size() && steps.get(index).at() <= elapsed) {
            Step step = steps.get(index++);
            SoundSender.playFrom(player, step.sound(), step.source(), pos, step.volume(), step.pitch());
        }
        elapsed++;
        return index >= steps.size();
    }

    private record Step(int at, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
    }
}
