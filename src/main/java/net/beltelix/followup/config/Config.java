package net.beltelix.followup.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Configuration for Follow-Up Enchantment mod.
 * <p>
 * Provides customizable options for mod behavior.
 */
public class Config {

    /**
     * Whether follow-up arrows consume ammunition.
     * Default: true
     */
    public static final ModConfigSpec.BooleanValue CONSUME_ARROWS;

    /**
     * Damage multiplier for follow-up arrows (0.1 to 2.0).
     * Default: 1.0 (full damage)
     */
    public static final ModConfigSpec.DoubleValue DAMAGE_MULTIPLIER;

    public static final ModConfigSpec SPEC;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // Both values below live under the "general" section; this push must be matched by the pop
        // before build.
        builder.comment("Follow-Up Configuration").push("general");

        CONSUME_ARROWS = builder
                .comment("When enabled, each follow-up arrow consumes an arrow from your inventory.",
                        "Disable for unlimited follow-ups regardless of ammo.",
                        "Note: Infinity enchantment always exempts regular arrows from consumption.")
                .translation("config.followup.consume_arrows")
                .define("consumeArrows", true);

        // The spec enforces 0.1 to 2.0, so callers can multiply by this without checking for zero
        // or negative values.
        DAMAGE_MULTIPLIER = builder
                .comment("Damage multiplier for each follow-up arrow.",
                        "1.0 = full damage, 0.5 = half damage.")
                .translation("config.followup.damage_multiplier")
                .defineInRange("damageMultiplier", 1.0, 0.1, 2.0);

        builder.pop();
        // Built only after every define call, so any new option must be defined above this line to
        // be part of SPEC.
        SPEC = builder.build();
    }

    /**
     * Access whether follow-up arrows should consume ammunition.
     *
     * @return true if each follow-up arrow consumes an arrow
     */
    public static boolean shouldConsumeArrows() {
        // Read on each call, not cached, so a reloaded config applies to the next follow-up arrow.
        return CONSUME_ARROWS.get();
    }

    /**
     * Access the configured damage multiplier value.
     * 
     * @return The damage multiplier (1.0 = 100% damage, 0.5 = 50% damage)
     */
    public static double getDamageMultiplier() {
        return DAMAGE_MULTIPLIER.get();
    }

    /**
     * Private constructor to prevent instantiation of this static utility class.
     */
    private Config() {
        throw new UnsupportedOperationException("Utility class");
    }
}
