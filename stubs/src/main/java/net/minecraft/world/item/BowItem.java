// Stand-in for Minecraft's BowItem: the bow and its power curve.
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(String id) {
        super(id);
    }

    /** Power for a charge in ticks: (f * f + 2f) / 3 with f = charge / 20, capped at 1. */
    public static float getPowerForTime(int charge) {
        float f = charge / 20.0F;
        return Math.min((f * f + f * 2.0F) / 3.0F, 1.0F);
    }
}
