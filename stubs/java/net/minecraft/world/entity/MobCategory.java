// Stand-in of the host (Minecraft 1.21.1): spawn categories of entity types.
package net.minecraft.world.entity;

public enum MobCategory {
    CREATURE,
    MISC
}
