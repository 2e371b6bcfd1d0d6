// Stand-in of the host (Minecraft 1.21.1): the fluid in a block (how much of it is not kept).
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

public final class FluidState {
    private final Fluid type;

    public FluidState(Fluid type) {
        this.type = type;
    }

    public boolean isEmpty() {
        return type == Fluids.EMPTY;
    }

    public boolean isSource() {
        return type == Fluids.WATER || type == Fluids.LAVA;
    }

    public boolean is(TagKey<Fluid> tag) {
        return tag.contains(BuiltInRegistries.FLUID.getKey(type));
    }
}
