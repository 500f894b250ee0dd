// Stand-in for Minecraft's LivingEntity: health and hurt time.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public int hurtTime;
    private float health = 20.0F;

    public LivingEntity(Level level) {
        super(level);
    }

    /**
     * Unclamped here; Minecraft clamps health to 0..max health.
     */
    public void setHealth(float health) {
        this.health = health;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0.0F;
    }
}
