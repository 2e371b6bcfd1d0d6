// Stand-in of the host (DataFixerUpper): codecs, here only to and from NBT tags.
package com.mojang.serialization;

import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;

public interface Codec<A> {
    Codec<Boolean> BOOL = new Codec<>() {
        @Override
        public Tag encode(Boolean value) {
            return ByteTag.valueOf(value);
        }

        @Override
        public Boolean decode(Tag tag) {
            return number(tag).getAsByte() != 0;
        }
    };
    Codec<Long> LONG = new Codec<>() {
        @Override
        public Tag encode(Long value) {
            return LongTag.valueOf(value);
        }

        @Override
        public Long decode(Tag tag) {
            return number(tag).getAsLong();
        }
    };

    /** Stand-in: the value as an NBT tag. */
    Tag encode(A value);

    /** Stand-in: the value read back from an NBT tag; throws when the tag is of the wrong kind. */
    A decode(Tag tag);

    private static NumericTag number(Tag tag) {
        if (tag instanceof NumericTag number) return number;
        throw new IllegalArgumentException("Not a number: " + tag);
    }
}
