package net.beltelix.followup.event;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;
import net.beltelix.followup.FollowUp;

/**
 * Handles adding custom villager trades for the Follow-Up Enchantment mod.
 * <p>
 * Adds Follow-Up enchanted books to Fletcher villager trades.
 */
public class VillagerTradeHandler {

    /**
     * Adds Follow-Up enchantment book trades to the Fletcher villager profession.
     *
     * @param event The VillagerTradesEvent containing trade information
     */
    @SubscribeEvent
    public void onVillagerTrades(VillagerTradesEvent event) {
        // All other professions keep their trade lists unchanged.
        if (event.getType() != VillagerProfession.FLETCHER) {
            return;
        }

        // Keys are villager levels 1 (Novice) to 5 (Master).
        Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = event.getTrades();

        // Level 4: Expert Fletcher - Tier 1 Follow-Up (20-24 emeralds)
        trades.get(4).add(new FollowUpBookTrade(1, 20, 24, 1, 15));

        // Level 5: Master Fletcher - Tier 2 Follow-Up  (28-35 emeralds)
        trades.get(5).add(new FollowUpBookTrade(2, 28, 35, 1, 30));

        FollowUp.LOGGER.info("Added Follow-Up enchantment trades to Fletcher villager");
    }

    /**
     * Custom VillagerTrades.ItemListing for Follow-Up enchanted books.
     */
    private static class FollowUpBookTrade implements VillagerTrades.ItemListing {
        private final int level;
        private final int minEmeraldCost;
        private final int maxEmeraldCost;
        private final int maxUses;
        private final int xpValue;

        /**
         * Constructs a FollowUpBookTrade with specified enchantment level and economics.
         * Emerald cost is randomized between min and max (inclusive).
         * 
         * @param level The Follow-Up enchantment level (1 or 2)
         * @param minEmeraldCost The minimum emerald cost
         * @param maxEmeraldCost The maximum emerald cost
         * @param maxUses The maximum number of times this trade can be performed before depletion
         * @param xpValue The XP value given to the villager for completing this trade
         */
        public FollowUpBookTrade(int level, int minEmeraldCost, int maxEmeraldCost,
                                int maxUses, int xpValue) {
            this.level = level;
            this.minEmeraldCost = minEmeraldCost;
            this.maxEmeraldCost = maxEmeraldCost;
            this.maxUses = maxUses;
            this.xpValue = xpValue;
        }

        /**
         * Generates a merchant offer for this Follow-Up enchanted book trade.
         * <p>
         * Creates an ItemStack with the Follow-Up enchantment applied at the configured level
         * and randomizes the emerald cost within the set range (min-max inclusive).
         * If the enchantment fails to apply, logs an error but still returns a valid offer.
         * 
         * @param trader The entity offering the trade
         * @param random The RandomSource for calculating the random emerald cost
         * @return The MerchantOffer with the enchanted book, randomized cost, and configured properties
         */
        @Override
        public MerchantOffer getOffer(Entity trader, RandomSource random) {
            // Create the enchanted book
            ItemStack enchantedBook = new ItemStack(Items.ENCHANTED_BOOK);

            // Add Follow-Up enchantment
            Optional<Holder.Reference<Enchantment>> followUpOpt =
                trader.level().holderLookup(Registries.ENCHANTMENT)
                    .get(ResourceKey.create(Registries.ENCHANTMENT,
                        ResourceLocation.fromNamespaceAndPath("followup", "follow_up")));

            if (followUpOpt.isPresent()) {
                ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
                mutable.set(followUpOpt.get(), level);
                // STORED_ENCHANTMENTS, not ENCHANTMENTS, so the book carries the enchantment for
                // an anvil rather than being enchanted itself.
                enchantedBook.set(DataComponents.STORED_ENCHANTMENTS, mutable.toImmutable());
            } else {
                // The offer is still returned, selling an enchanted book with no stored
                // enchantment.
                FollowUp.LOGGER.error("Failed to find Follow-Up enchantment for villager trade!");
            }

            // Randomize emerald cost within range
            int emeraldCost = minEmeraldCost + random.nextInt(maxEmeraldCost - minEmeraldCost + 1);

            // Return the trade offer
            return new MerchantOffer(
                    new ItemCost(Items.EMERALD, emeraldCost),
                    enchantedBook,
                    maxUses,
                    xpValue,
                    0.05f  // Price multiplier
            );
        }
    }
}
