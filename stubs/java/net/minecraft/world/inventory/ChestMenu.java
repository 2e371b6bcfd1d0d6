// Stand-in of the host (Minecraft 1.21.1): a chest or barrel menu: the container's slots, then the player's.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    public ChestMenu(int containerId, Inventory playerInventory, Container container, int rows) {
        super(containerId);
        container.startOpen(playerInventory.player);
        for (int i = 0; i < rows * 9; i++) addSlot(new Slot(container));
        for (int i = 0; i < playerInventory.getContainerSize(); i++) addSlot(new Slot(playerInventory));
    }
}
