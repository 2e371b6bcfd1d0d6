// Stand-in of the host (NeoForge 21.1): NeoForge's own registries, put into BuiltInRegistries.REGISTRY.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.attachment.AttachmentType;

public class NeoForgeRegistries {
    public static final Registry<AttachmentType<?>> ATTACHMENT_TYPES = register(new Registry<>(Keys.ATTACHMENT_TYPES, null));

    /**
     * Added to the root registry at class load here, not through NewRegistryEvent as in NeoForge.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> Registry<T> register(Registry<T> registry) {
        Registry.register((Registry) BuiltInRegistries.REGISTRY, registry.key().location(), registry);
        return registry;
    }

    public static final class Keys {
        public static final ResourceKey<Registry<AttachmentType<?>>> ATTACHMENT_TYPES =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "attachment_types"));
    }
}
