// Stand-in of the host (Minecraft 1.21.1): a set of item slots.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    void setChanged();

    /** A player opened a menu on it; most containers keep no count of that. */
    default void startOpen(Player player) {
    }

    default void stopOpen(Player player) {
    }
}
