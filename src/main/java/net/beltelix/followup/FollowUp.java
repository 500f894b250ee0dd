package net.beltelix.followup;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.beltelix.followup.config.Config;
import net.beltelix.followup.event.ArrowEventHandler;
import net.beltelix.followup.event.VillagerTradeHandler;
import net.beltelix.followup.init.ModLootModifiers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main mod initialization class for Follow-Up Enchantment.
 * <p>
 * This mod implements a multishot-like enchantment for bows,
 * firing follow-up arrows with a short delay after the initial shot.
 */
@Mod(FollowUp.MOD_ID)
public class FollowUp {
    /**
     * Also the namespace of the enchantment ID that the villager trade looks up.
     */
    public static final String MOD_ID = "followup";
    public static final Logger LOGGER = LoggerFactory.getLogger(FollowUp.class);

    /**
     * Constructor for the Follow-Up mod.
     * Registers event handlers, configuration, and loot modifiers.
     *
     * @param modEventBus   The mod-specific event bus
     * @param modContainer  The mod container
     */
    public FollowUp(IEventBus modEventBus, ModContainer modContainer) {
        LOGGER.info("Initializing Follow-Up Enchantment");

        // Register configuration
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        // Register loot modifiers
        ModLootModifiers.LOOT_MODIFIERS.register(modEventBus);

        // Register event handlers
        NeoForge.EVENT_BUS.register(new ArrowEventHandler());
        // Both handlers listen to gameplay events, so they go on the NeoForge game bus, not the
        // mod bus. Each is created once here, so the ArrowEventHandler queues and tracking map
        // last as long as the mod is loaded.
        NeoForge.EVENT_BUS.register(new VillagerTradeHandler());

        LOGGER.info("Follow-Up Enchantment Mod initialized successfully!");
    }
}
