// Stand-in of the host (Minecraft 1.21.1): lookups of registries (passed to NBT (de)serialisation).
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {
    }
}
