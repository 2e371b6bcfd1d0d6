// Stand-in of the host (Minecraft 1.21.1): access to the registries (a HolderLookup.Provider).
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    static Frozen fromRegistryOfRegistries(Registry<? extends Registry<?>> registries) {
        return () -> registries.stream().map(Registry::key);
    }

    interface Frozen extends RegistryAccess {
    }
}
