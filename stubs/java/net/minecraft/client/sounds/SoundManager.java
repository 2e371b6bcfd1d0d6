// Stand-in of the host (Minecraft 1.21.1): keeps the volume of each sound source (no audio).
package net.minecraft.client.sounds;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.sounds.SoundSource;

public class SoundManager {
    private final Map<SoundSource, Float> volumes = new EnumMap<>(SoundSource.class);

    public void updateSourceVolume(SoundSource category, float volume) {
        volumes.put(category, volume);
    }

    public float standInVolume(SoundSource category) {
        return volumes.getOrDefault(category, 1.0f);
    }
}
