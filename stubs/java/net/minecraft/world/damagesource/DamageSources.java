// Stand-in of the host (Minecraft 1.21.1): the damage sources the stand-in uses.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource fall() {
        return new DamageSource("fall");
    }

    public DamageSource genericKill() {
        return new DamageSource("genericKill");
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource("player");
    }
}
