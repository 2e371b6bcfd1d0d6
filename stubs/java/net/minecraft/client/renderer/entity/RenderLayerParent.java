// Stand-in of the host (Minecraft 1.21.1): a renderer that render layers belong to.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public interface RenderLayerParent<T extends Entity, M extends EntityModel<T>> {
    ResourceLocation getTextureLocation(T entity);
}
