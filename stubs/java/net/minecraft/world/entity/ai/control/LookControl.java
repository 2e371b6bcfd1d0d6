// Stand-in of the host (Minecraft 1.21.1): turns a mob's head towards a point at given speeds, else back to its body.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    protected final Mob mob;
    protected float yMaxRotSpeed;
    protected float xMaxRotAngle;
    protected int lookAtCooldown;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /** Looks at the point for the next two ticks, turning at most {@code deltaYaw} and {@code deltaPitch} a tick. */
    public void setLookAt(double x, double y, double z, float deltaYaw, float deltaPitch) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        yMaxRotSpeed = deltaYaw;
        xMaxRotAngle = deltaPitch;
        lookAtCooldown = 2;
    }

    public void tick() {
        mob.setXRot(0.0F);
        if (lookAtCooldown > 0) {
            lookAtCooldown--;
            Vec3 eye = mob.getEyePosition();
            double dx = wantedX - eye.x;
            double dy = wantedY - eye.y;
            double dz = wantedZ - eye.z;
            float yaw = (float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90.0F;
            float pitch = (float) -(Mth.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * Mth.RAD_TO_DEG);
            mob.yHeadRot = Mth.approachDegrees(mob.yHeadRot, yaw, yMaxRotSpeed);
            mob.setXRot(Mth.approachDegrees(mob.getXRot(), pitch, xMaxRotAngle));
        } else {
            mob.yHeadRot = Mth.approachDegrees(mob.yHeadRot, mob.yBodyRot, 10.0F);
        }
        // The head stays within 75 degrees of the body: a walking body leads, a standing one follows the head.
        float turned = Mth.wrapDegrees(mob.yHeadRot - mob.yBodyRot);
        if (Math.abs(turned) > 75.0F) {
            if (mob.getNavigation().isDone()) {
                mob.yBodyRot = mob.yHeadRot - Math.signum(turned) * 75.0F;
            } else {
                mob.yHeadRot = mob.yBodyRot + Math.signum(turned) * 75.0F;
            }
        }
    }
}
