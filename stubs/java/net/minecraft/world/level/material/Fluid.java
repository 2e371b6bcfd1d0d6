// Stand-in of the host (Minecraft 1.21.1): a kind of fluid.
package net.minecraft.world.level.material;

public class Fluid {
    private final FluidState defaultState;

    public Fluid(boolean empty) {
        this.defaultState = new FluidState(this, empty ? 0 : 8);
    }

    public FluidState defaultFluidState() {
        return defaultState;
    }
}
