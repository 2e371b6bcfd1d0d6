// Stand-in of the host (Minecraft 1.21.1): one slot of a menu, over a container.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public class Slot {
    public final Container container;

    public Slot(Container container) {
        this.container = container;
    }
}
