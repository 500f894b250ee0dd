// Stand-in for Minecraft's SoundEvents: a sound is named by its id.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final ResourceLocation ARROW_SHOOT = ResourceLocation.withDefaultNamespace("entity.arrow.shoot");
}
