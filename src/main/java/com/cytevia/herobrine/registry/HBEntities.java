/*
 * Registers the Herobrine entity type in the herobrine namespace, names three entity-type tags,
 * and supplies the entity's attribute set. onAttributes must be subscribed to the attribute
 * creation event, which fires after registration, so that HEROBRINE.get() resolves.
 */
package com.cytevia.herobrine.registry;

import com.cytevia.herobrine.entity.HerobrineEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HBEntities {

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "herobrine");

    /**
     * noSave keeps the entity out of chunk saves, so it is gone after an unload. noSummon blocks
     * the summon command. The tracking range of 10 is counted in chunks, and position updates go
     * out every 2 ticks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<HerobrineEntity>> HEROBRINE =
            ENTITY_TYPES.register("herobrine", () -> EntityType.Builder.of(HerobrineEntity::new, MobCategory.MISC)
                    .sized(0.6F, 1.8F)
                    .eyeHeight(1.62F)
                    .clientTrackingRange(10)
                    .updateInterval(2)
                    .noSave()
                    .noSummon()
                    .fireImmune()
                    .build("herobrine"));

    public static final TagKey<EntityType<?>> STARE_CAPABLE = tag("stare_capable");
    public static final TagKey<EntityType<?>> MISPLACEABLE = tag("misplaceable");
    public static final TagKey<EntityType<?>> HANGABLE = tag("hangable");

    /**
     * Each tag resolves to herobrine:<path>, and its members come from data pack tag files rather
     * than from code.
     */
    private static TagKey<EntityType<?>> tag(String path) {
        return TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("herobrine", path));
    }

    private HBEntities() {
    }

    public static void onAttributes(EntityAttributeCreationEvent event) {
        event.put(HEROBRINE.get(), HerobrineEntity.createAttributes().build());
    }
}
