// Stand-in of the host (Minecraft 1.21.1): lookups of registries (passed to NBT (de)serialisation).
package net.minecraft.core;

import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> {
    interface Provider {
        Stream<ResourceKey<? extends Registry<?>>> listRegistries();
    }
}
