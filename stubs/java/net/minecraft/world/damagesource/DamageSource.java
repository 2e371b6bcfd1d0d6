// Stand-in of the host (Minecraft 1.21.1): what hurt an entity (a kind of damage and the entity behind it).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity entity;

    /** Stand-in: the damage type is kept as its message id. */
    public DamageSource(String msgId, Entity entity) {
        this.msgId = msgId;
        this.entity = entity;
    }

    @Override
    public String toString() {
        return "DamageSource (" + msgId + ")";
    }
}
