// Stand-in of the host (Minecraft 1.21.1): the vanilla fluids, registered under their ids.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Each fluid here is a bare Fluid, not one of the game's water and lava subclasses.
 */
public class Fluids {
    public static final Fluid EMPTY = register("empty", new Fluid());
    public static final Fluid FLOWING_WATER = register("flowing_water", new Fluid());
    public static final Fluid WATER = register("water", new Fluid());
    public static final Fluid FLOWING_LAVA = register("flowing_lava", new Fluid());
    public static final Fluid LAVA = register("lava", new Fluid());

    private static Fluid register(String id, Fluid fluid) {
        return Registry.register(BuiltInRegistries.FLUID, id, fluid);
    }
}
