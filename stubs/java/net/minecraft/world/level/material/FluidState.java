// Stand-in of the host (Minecraft 1.21.1): the fluid in a block and how much of it (8 is full).
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

public final class FluidState {
    private final Fluid type;
    private final int amount;

    public FluidState(Fluid type, int amount) {
        this.type = type;
        this.amount = amount;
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
