// Stand-in of the host (Minecraft 1.21.1): what a player has open: its slots over one or more containers.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    /** The menu was closed. */
    public void removed(Player player) {
        slots.stream().map(slot -> slot.container).distinct().forEach(container -> container.stopOpen(player));
    }
}
