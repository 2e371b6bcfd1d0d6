// Stand-in of the host (Minecraft 1.21.1): an entity's model (nothing is drawn).
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
}
