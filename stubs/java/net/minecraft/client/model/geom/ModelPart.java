// Stand-in of the host (Minecraft 1.21.1): a baked model part keeps the layer it was baked from (no geometry).
package net.minecraft.client.model.geom;

public final class ModelPart {
    private final ModelLayerLocation layer;

    public ModelPart(ModelLayerLocation layer) {
        this.layer = layer;
    }

    public ModelLayerLocation standInLayer() {
        return layer;
    }
}
