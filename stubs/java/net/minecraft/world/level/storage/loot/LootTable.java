// Stand-in of the host (Minecraft 1.21.1): a loot table, only named as the type of a container's pending table.
package net.minecraft.world.level.storage.loot;

public class LootTable {
}
