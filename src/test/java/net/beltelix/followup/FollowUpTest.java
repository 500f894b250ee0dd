/*
 * Checks what the mod adds outside combat: the loot modifier codec's registry entry, the
 * enchantment's JSON definition, its table tag and English names, the dungeon-chest book and the
 * Fletcher's book trades. The mod is started once for the class, and every test shares the
 * LootModifierManager that start returns. roll fixes the random float of a loot context, so a
 * chance check can be forced to pass or fail.
 */
package net.beltelix.followup;

import static net.beltelix.followup.FollowUpExample.DUNGEON_CHEST;
import static net.beltelix.followup.FollowUpExample.describe;
import static net.beltelix.followup.FollowUpExample.trades;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.IntStream;

import net.beltelix.followup.loot.FollowUpLootModifier;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.neoforge.common.loot.LootModifierManager;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FollowUpTest {
    /**
     * Set once in start and read by the static roll.
     */
    private static LootModifierManager lootModifiers;
    /**
     * A non-client level, used for its holder lookup and its random.
     */
    private final Level level = new Level(false);

    @BeforeAll
    static void start() {
        // Starts the mod before any test reads a registry or posts an event, with target as its
        // config folder.
        lootModifiers = FollowUpExample.start(Path.of("target"));
    }

    @Test
    void startRegistersTheLootModifierCodecUnderItsId() {
        // assertSame rather than assertEquals: the registry must hold the very codec object the
        // mod exposes.
        assertSame(FollowUpLootModifier.CODEC, Registry.of(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS)
                .get(ResourceLocation.fromNamespaceAndPath("followup", "add_follow_up_book")));
    }

    @Test
    void enchantmentDataHasTheOlderClassValuesAndIsOfferedAtTheTableUnderItsName() {
        JsonObject definition = level.holderLookup(Registries.ENCHANTMENT).getOrThrow(FollowUpExample.FOLLOW_UP).value().definition();
        // Compares whole JSON trees, so any added or changed field fails; these costs give a
        // minimum of 12 and a maximum of 37 at level 1, and 32 and 57 at level 2.
        assertEquals(JsonParser.parseString("""
                {"description": {"translate": "enchantment.followup.follow_up"}, "supported_items": "#minecraft:enchantable/bow",
                 "weight": 2, "max_level": 2, "min_cost": {"base": 12, "per_level_above_first": 20},
                 "max_cost": {"base": 37, "per_level_above_first": 20}, "anvil_cost": 4, "slots": ["mainhand", "offhand"]}"""), definition);
        // readJson gives null for a missing file, which fails here with an exception rather than
        // an assertion.
        assertTrue(HolderLookup.readJson("data/minecraft/tags/enchantment/in_enchanting_table.json").getAsJsonArray("values")
                .contains(new JsonPrimitive("followup:follow_up")));
        JsonObject lang = HolderLookup.readJson("assets/followup/lang/en_us.json");
        assertEquals("Follow-Up", lang.get("enchantment.followup.follow_up").getAsString());
        // Both settings that ConfigTest sets need English names too.
        assertTrue(lang.has("config.followup.consume_arrows") && lang.has("config.followup.damage_multiplier"));
    }

    @Test
    void aDungeonChestGetsAFollowUpBookOfLevel1Or2WhenTheRollPasses() {
        // The set is sorted, so level 1 comes before level 2 in the expected list.
        Set<String> loot = new TreeSet<>();
        // roll fixes only nextFloat, so the book level still varies; over 200 rolls both levels
        // must turn up, and each roll must add exactly one book.
        for (int i = 0; i < 200; i++) {
            List<String> chest = roll(DUNGEON_CHEST, 0.19F);
            assertEquals(1, chest.size());
            loot.addAll(chest);
        }
        assertEquals(List.of("minecraft:enchanted_book [followup:follow_up 1]", "minecraft:enchanted_book [followup:follow_up 2]"),
                List.copyOf(loot));
    }

    @Test
    void aFailedRollOrAnotherLootTableAddsNothing() {
        // 0.2 fails where 0.19 passed, so the threshold lies between them.
        assertEquals(List.of(), roll(DUNGEON_CHEST, 0.2F));
        assertEquals(List.of(), roll(ResourceLocation.withDefaultNamespace("chests/abandoned_mineshaft"), 0.0F));
    }

    @Test
    void fletchersSellFollowUpBooksAtLevels4And5WithinTheirCosts() {
        Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = trades(VillagerProfession.FLETCHER);
        // Exactly one listing at each of levels 4 and 5.
        assertEquals(List.of(1, 1), List.of(trades.get(4).size(), trades.get(5).size()));
        checkOffers(trades.get(4).get(0), 1, 20, 24, 15);
        checkOffers(trades.get(5).get(0), 2, 28, 35, 30);
    }

    @Test
    void otherProfessionsAreUnchanged() {
        // Every level's list stays empty, so the handler adds nothing for this profession.
        assertTrue(trades(VillagerProfession.LIBRARIAN).values().stream().allMatch(List::isEmpty));
    }

    private void checkOffers(VillagerTrades.ItemListing listing, int bookLevel, int minCost, int maxCost, int xp) {
        Set<Integer> costs = new TreeSet<>();
        for (int i = 0; i < 500; i++) {
            // 500 draws with the level's random; each offer must cost emeralds, be usable once
            // (maxUses 1) and have price multiplier 0.05.
            MerchantOffer offer = listing.getOffer(new Entity(level), level.random);
            assertEquals("minecraft:enchanted_book [followup:follow_up " + bookLevel + "]", describe(offer.result()));
            assertEquals(List.of(Items.EMERALD, 1, xp, 0.05F), List.of(offer.itemCostA().item(), offer.maxUses(), offer.xp(), offer.priceMultiplier()));
            costs.add(offer.itemCostA().count());
        }
        // The seen costs must equal the whole range, so every price from minCost to maxCost must
        // turn up and none outside it; for level 4 that is 20, 21, 22, 23 and 24.
        assertEquals(IntStream.rangeClosed(minCost, maxCost).boxed().toList(), List.copyOf(costs));
    }

    /** The loot the modifiers add to an empty roll of the table, with the chance roll fixed. */
    private static List<String> roll(ResourceLocation lootTable, float chanceRoll) {
        // Only nextFloat is overridden; every other call falls through to the java.util.Random it
        // extends.
        RandomSource random = new RandomSource() {
            @Override
            public float nextFloat() {
                return chanceRoll;
            }
        };
        // A fresh server on each call, so no level state carries over from an earlier roll.
        LootContext context = new LootContext(new MinecraftServer().overworld(), random, lootTable);
        return lootModifiers.modifyLoot(new ObjectArrayList<>(), context).stream().map(FollowUpExample::describe).toList();
    }
}
