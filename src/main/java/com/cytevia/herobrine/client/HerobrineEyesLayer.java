/*
 * Render layer that draws Herobrine's eye texture over the player model with the vanilla eyes
 * render type, so the eyes glow full-bright whatever the lighting. The render type is built once
 * in a static field, and every instance returns that same one.
 */
package com.cytevia.herobrine.client;

import com.cytevia.herobrine.Herobrine;
import com.cytevia.herobrine.entity.HerobrineEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;

public class HerobrineEyesLayer extends EyesLayer<HerobrineEntity, PlayerModel<HerobrineEntity>> {
    private static final RenderType EYES = RenderType.eyes(
            ResourceLocation.fromNamespaceAndPath(Herobrine.MODID, "textures/entity/herobrine_eyes.png"));

    public HerobrineEyesLayer(RenderLayerParent<HerobrineEntity, PlayerModel<HerobrineEntity>> parent) {
        super(parent);
    }

    @Override
    public RenderType renderType() {
        return EYES;
    }
}
