// Stand-in of the host (Minecraft 1.21.1): fog setup; only the fog modes are kept (nothing is drawn).
package net.minecraft.client.renderer;

public class FogRenderer {
    public enum FogMode {
        FOG_SKY, FOG_TERRAIN
    }
}
