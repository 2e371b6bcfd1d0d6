// Stand-in of the host (NeoForge 21.1): a kind of data attached to an entity, with its default, saving and death copy.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;

import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.Tag;
import net.neoforged.neoforge.common.util.INBTSerializable;

public final class AttachmentType<T> {
    final Supplier<T> defaultValue;
    final BiFunction<T, HolderLookup.Provider, Tag> writer;
    final BiFunction<HolderLookup.Provider, Tag, T> reader;
    final boolean copyOnDeath;

    private AttachmentType(Builder<T> builder) {
        this.defaultValue = builder.defaultValue;
        this.writer = builder.writer;
        this.reader = builder.reader;
        this.copyOnDeath = builder.copyOnDeath;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValueSupplier) {
        return new Builder<>(defaultValueSupplier);
    }

    @SuppressWarnings("unchecked")
    public static <S extends Tag, T extends INBTSerializable<S>> Builder<T> serializable(Supplier<T> defaultValueSupplier) {
        Builder<T> builder = new Builder<>(defaultValueSupplier);
        builder.writer = (value, provider) -> value.serializeNBT(provider);
        builder.reader = (provider, tag) -> {
            T value = defaultValueSupplier.get();
            value.deserializeNBT(provider, (S) tag);
            return value;
        };
        return builder;
    }

    public static class Builder<T> {
        private final Supplier<T> defaultValue;
        private BiFunction<T, HolderLookup.Provider, Tag> writer;
        private BiFunction<HolderLookup.Provider, Tag, T> reader;
        private boolean copyOnDeath;

        private Builder(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        /**
         * Replaces any writer and reader already set without complaint, unlike NeoForge, whose
         * builder throws IllegalStateException when a serializer is already set.
         */
        public Builder<T> serialize(Codec<T> codec) {
            writer = (value, provider) -> codec.encode(value);
            reader = (provider, tag) -> codec.decode(tag);
            return this;
        }

        public Builder<T> copyOnDeath() {
            if (writer == null) {
                throw new IllegalStateException("copyOnDeath needs a serializer");
            }
            copyOnDeath = true;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(this);
        }
    }
}
