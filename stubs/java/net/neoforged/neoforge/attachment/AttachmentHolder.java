// Stand-in of the host (NeoForge 21.1): holds an object's data attachments (Entity extends it).
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class AttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, ignored -> type.defaultValue.get());
    }

    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return getData(type.get());
    }

    public boolean hasData(AttachmentType<?> type) {
        return attachments.containsKey(type);
    }

    public boolean hasData(Supplier<? extends AttachmentType<?>> type) {
        return hasData(type.get());
    }

    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T data) {
        // Any value is stored here, null included, while NeoForge's setData rejects null data with
        // a NullPointerException; as there, the value it replaces, or null, is returned.
        return (T) attachments.put(type, data);
    }

    public <T> T setData(Supplier<AttachmentType<T>> type, T data) {
        return setData(type.get(), data);
    }

    @SuppressWarnings("unchecked")
    public <T> T removeData(AttachmentType<T> type) {
        return (T) attachments.remove(type);
    }

    public <T> T removeData(Supplier<AttachmentType<T>> type) {
        return removeData(type.get());
    }

    /** The saved attachments keyed by attachment type id, or null when none is saved. */
    public CompoundTag serializeAttachments(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        attachments.forEach((type, value) -> save(tag, type, value, provider));
        return tag.isEmpty() ? null : tag;
    }

    @SuppressWarnings("unchecked")
    private static <T> void save(CompoundTag tag, AttachmentType<T> type, Object value, HolderLookup.Provider provider) {
        if (type.writer != null) {
            tag.put(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(), type.writer.apply((T) value, provider));
        }
    }

    public void deserializeAttachments(HolderLookup.Provider provider, CompoundTag tag) {
        for (String key : tag.getAllKeys()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(key));
            if (type == null || type.reader == null) {
                System.err.println("Skipping unknown attachment " + key);
                continue;
            }
            attachments.put(type, type.reader.apply(provider, tag.get(key)));
        }
    }

    /** Stand-in: gives the new holder (the respawned player) a copy of each copyOnDeath attachment. */
    @SuppressWarnings("unchecked")
    public void copyAttachmentsOnDeath(AttachmentHolder to, HolderLookup.Provider provider) {
        attachments.forEach((type, value) -> {
            if (type.copyOnDeath) {
                AttachmentType<Object> copied = (AttachmentType<Object>) type;
                to.attachments.put(type, copied.reader.apply(provider, copied.writer.apply(value, provider)));
            }
        });
    }
}
