// Stand-in of the host (Minecraft 1.21.1): what hurt an entity (a kind of damage).
package net.minecraft.world.damagesource;

public class DamageSource {
    private final String msgId;

    /** Stand-in: the damage type is kept as its message id. */
    public DamageSource(String msgId) {
        this.msgId = msgId;
    }

    @Override
    public String toString() {
        return "DamageSource (" + msgId + ")";
    }
}
