/*
 * Renders the Herobrine entity on the client as a mob that uses the vanilla player model and one
 * fixed skin, and adds the eyes layer when the renderer is built. The static handler listens on
 * the mod event bus, on the client side only, and registers the constructor as the renderer
 * factory for the entity type.
 */
package com.cytevia.herobrine.client;

import com.cytevia.herobrine.Herobrine;
import com.cytevia.herobrine.entity.HerobrineEntity;
import com.cytevia.herobrine.registry.HBEntities;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Draws him with the player model and skin, with the glowing eyes layer on top.
 */
@EventBusSubscriber(modid = Herobrine.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class HerobrineRenderer extends MobRenderer<HerobrineEntity, PlayerModel<HerobrineEntity>> {
    private static final ResourceLocation SKIN =
            ResourceLocation.fromNamespaceAndPath(Herobrine.MODID, "textures/entity/herobrine.png");

    public HerobrineRenderer(EntityRendererProvider.Context context) {
        // false picks the non-slim player model, and 0.5 is the shadow radius.
        super(context, new PlayerModel<>(context.bakeLayer(ModelLayers.PLAYER), false), 0.5f);
        addLayer(new HerobrineEyesLayer(this));
    }

    @Override
    public ResourceLocation getTextureLocation(HerobrineEntity entity) {
        // The entity argument is ignored, so every instance shares one skin.
        return SKIN;
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(HBEntities.HEROBRINE.get(), HerobrineRenderer::new);
    }
}
