// Stand-in of the host (Minecraft 1.21.1): fills the vanilla registries once, before anything else runs.
package net.minecraft.server;

import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

public final class Bootstrap {
    private static boolean isBootstrapped;

    private Bootstrap() {
    }

    /** Blocks, fluids, entity types, sounds and items register themselves when their class initialises. */
    public static synchronized void bootStrap() {
        if (isBootstrapped) return;
        isBootstrapped = true;
        for (Class<?> owner : List.of(SoundEvents.class, Fluids.class, Blocks.class, Items.class, EntityType.class)) {
            try {
                Class.forName(owner.getName(), true, owner.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
