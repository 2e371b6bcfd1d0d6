/*
 * Declares the mod's data attachment types in the herobrine namespace. The deferred register has
 * to be registered on the mod event bus before any of these suppliers is read.
 */
package com.cytevia.herobrine.registry;

import com.cytevia.herobrine.haunt.HauntData;
import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class HBAttachments {

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "herobrine");

    /**
     * copyOnDeath carries haunt state over to the respawned player, and serializable has HauntData
     * write and read its own saved data.
     */
    public static final Supplier<AttachmentType<HauntData>> HAUNT = ATTACHMENT_TYPES.register("haunt",
            () -> AttachmentType.serializable(HauntData::new).copyOnDeath().build());

    /**
     * Without copyOnDeath, this flag and SITTING_SINCE are not copied to a respawned player.
     */
    public static final Supplier<AttachmentType<Boolean>> HUNG = ATTACHMENT_TYPES.register("hung",
            () -> AttachmentType.builder(() -> false).serialize(Codec.BOOL).build());

    public static final Supplier<AttachmentType<Long>> SITTING_SINCE = ATTACHMENT_TYPES.register("sitting_since",
            () -> AttachmentType.builder(() -> 0L).serialize(Codec.LONG).build());

    private HBAttachments() {
    }
}
