/*
 * Mod entry point. The constructor runs with the mod event bus, attaches the entity and attachment
 * registers to it, subscribes the entity attribute handler, and registers the common config spec.
 */
package com.cytevia.herobrine;

import com.cytevia.herobrine.registry.HBAttachments;
import com.cytevia.herobrine.registry.HBEntities;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod(Herobrine.MODID)
public class Herobrine {
    public static final String MODID = "herobrine";

    public Herobrine(IEventBus modEventBus, ModContainer modContainer) {
        HBEntities.ENTITY_TYPES.register(modEventBus);
        HBAttachments.ATTACHMENT_TYPES.register(modEventBus);
        modEventBus.addListener(HBEntities::onAttributes);
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }
}
