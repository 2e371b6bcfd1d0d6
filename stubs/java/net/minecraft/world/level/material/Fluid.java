// Stand-in of the host (Minecraft 1.21.1): a kind of fluid.
package net.minecraft.world.level.material;

public class Fluid {
    private final FluidState defaultState;

    public Fluid() {
        this.defaultState = new FluidState(this);
    }

    public FluidState defaultFluidState() {
        return defaultState;
    }
}
