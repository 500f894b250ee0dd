// Stand-in for Minecraft's Projectile: shot along a shooter's rotations (inaccuracy left out).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Projectile extends Entity {
    public Projectile(Level level) {
        super(level);
    }

    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double toRadians = Math.PI / 180.0;
        // Leaves out the shooter's own motion and the arrow's facing, which Minecraft applies.
        deltaMovement = new Vec3(-Math.sin(yRot * toRadians) * Math.cos(xRot * toRadians) * velocity,
                -Math.sin((xRot + roll) * toRadians) * velocity,
                Math.cos(yRot * toRadians) * Math.cos(xRot * toRadians) * velocity);
    }
}
