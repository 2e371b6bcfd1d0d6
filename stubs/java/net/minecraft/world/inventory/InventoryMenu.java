// Stand-in of the host (Minecraft 1.21.1): the menu a player has when nothing else is open: their own inventory's slots.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory playerInventory, boolean active, Player owner) {
        super(0);
        for (int i = 0; i < playerInventory.getContainerSize(); i++) addSlot(new Slot(playerInventory));
    }
}
