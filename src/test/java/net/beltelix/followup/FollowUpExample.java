/*
 * Every step runs through NeoForge.EVENT_BUS: start has to run first so that the mod's handlers
 * answer, and each later step posts an event and then reads the result back from what it passed
 * in. That result is the level's entity list, the trade map or the loot list. Follow-up arrows
 * appear only as MinecraftServer.tickServer is called, so a volley is loosed first and ticked
 * after. player, bow and arrows set up what the tests assume: a player at a fixed spot, an
 * enchanted bow, and arrows read back in entity-list order.
 */
package net.beltelix.followup;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.LootModifierManager;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.player.ArrowLooseEvent;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;

/**
 * Does the game's part: starts the mod as NeoForge would, then plays a volley, a hit, the Fletcher's trades and
 * dungeon chests through the mod's handlers and prints what came back. The tests use its steps too.
 */
public class FollowUpExample {
    /**
     * Key of the mod's enchantment; Level.holderLookup resolves it to the entry whose JSON
     * definition FollowUpTest compares field by field, and bow enchants with that entry.
     */
    public static final ResourceKey<Enchantment> FOLLOW_UP =
            ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath(FollowUp.MOD_ID, "follow_up"));
    /**
     * The table FollowUpTest shows getting a book; another chest table, the abandoned mineshaft,
     * gets nothing even on a roll of 0.0.
     */
    public static final ResourceLocation DUNGEON_CHEST = ResourceLocation.withDefaultNamespace("chests/simple_dungeon");

    /** Constructs the mod with a mod bus and its container, then loads the loot modifiers. */
    public static LootModifierManager start(Path configDir) {
        // The mod gets a fresh mod bus of its own, and configDir is where it looks for
        // followup-common.toml, as ConfigTest writes one; every test class calls this once in
        // @BeforeAll before posting any event.
        new FollowUp(BusBuilder.builder().build(), new ModContainer(FollowUp.MOD_ID, configDir));
        // Callers run modifyLoot on the returned manager with a fresh empty list, so what comes
        // back is only what the mod's modifiers added.
        return new LootModifierManager();
    }

    /** A survival player holding a stack of arrows, or none for 0. */
    public static Player player(Level level, int arrows) {
        Player player = new Player(level);
        // Every player stands at the same spot, facing yaw 90 and pitch -10.
        player.moveTo(0, 64, 0, 90.0F, -10.0F);
        // The stack is appended to the main item list, which the tests and main read back as
        // items.get(0); with 0 nothing is added, and ArrowEventHandlerTest then gives such a
        // player an off-hand stack instead.
        if (arrows > 0) {
            player.getInventory().items.add(new ItemStack(Items.ARROW, arrows));
        }
        return player;
    }

    /**
     * Builds a bow with Follow-Up at followUpLevel and each extra enchantment, such as Flame or
     * Infinity, at level 1.
     */
    @SafeVarargs
    public static ItemStack bow(Level level, int followUpLevel, ResourceKey<Enchantment>... others) {
        ItemStack bow = new ItemStack(Items.BOW);
        bow.enchant(level.holderLookup(Registries.ENCHANTMENT).getOrThrow(FOLLOW_UP), followUpLevel);
        for (ResourceKey<Enchantment> other : others) {
            bow.enchant(level.holderLookup(Registries.ENCHANTMENT).getOrThrow(other), 1);
        }
        return bow;
    }

    /**
     * Arrows come back in the order of the level's entity list; main relies on that order to pick
     * out, by index, the arrows added since the last tick.
     */
    public static List<AbstractArrow> arrows(Level level) {
        return level.entities.stream().filter(AbstractArrow.class::isInstance).map(AbstractArrow.class::cast).toList();
    }

    /** A profession's trade lists for villager levels 1 to 5, as the game hands them to VillagerTradesEvent. */
    public static Int2ObjectMap<List<VillagerTrades.ItemListing>> trades(VillagerProfession profession) {
        Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = new Int2ObjectOpenHashMap<>();
        // Levels 1 to 5 start as empty lists, so after the post any entry was added by a handler;
        // FollowUpTest relies on this to see that the Librarian gets nothing.
        for (int villagerLevel = 1; villagerLevel <= 5; villagerLevel++) {
            trades.put(villagerLevel, new ArrayList<>());
        }
        // Handlers fill the map in place during the post, and the same map is returned.
        NeoForge.EVENT_BUS.post(new VillagerTradesEvent(trades, profession));
        return trades;
    }

    /** As "minecraft:enchanted_book [followup:follow_up 2]". */
    public static String describe(ItemStack stack) {
        // Only stored enchantments are listed, as an enchanted book carries them, and the list's
        // toString adds the brackets; a stack without that component prints its item followed by
        // [].
        return stack.getItem() + " " + stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY).entrySet().stream()
                .map(entry -> entry.getKey().unwrapKey().orElseThrow().location() + " " + entry.getIntValue())
                .toList();
    }

    public static void main(String[] args) {
        LootModifierManager lootModifiers = start(Path.of("config"));
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();

        Player player = player(level, 64);
        // Charge 20 gives crit follow-ups, which ArrowEventHandlerTest shows 19 does not; Flame
        // makes them burn.
        NeoForge.EVENT_BUS.post(new ArrowLooseEvent(player, bow(level, 2, Enchantments.FLAME), 20));
        System.out.println("Tick 0: a survival player releases a Follow-Up II bow with Flame at full charge");
        // seen starts at 0 and after each tick becomes the arrow count, so the inner loop prints
        // only arrows added during that tick; with Follow-Up II that is one at tick 2 and one at
        // tick 4, and the loop ends once the tick count reaches 4.
        for (int seen = 0; server.getTickCount() < 4; seen = arrows(level).size()) {
            server.tickServer();
            for (AbstractArrow arrow : arrows(level).subList(seen, arrows(level).size())) {
                System.out.printf("Tick %d: follow-up arrow, base damage %.2f, crit %s, pickup %s, fire %d ticks%n", server.getTickCount(),
                        arrow.getBaseDamage(), arrow.isCritArrow(), arrow.pickup, arrow.getRemainingFireTicks());
            }
        }
        // Each follow-up of a survival player takes one arrow from the stack at index 0, so 64
        // becomes 62.
        System.out.println("Arrows left: " + player.getInventory().items.get(0).getCount() + " of 64");

        // A target hit just before, with both counters above 0.
        LivingEntity target = new LivingEntity(level);
        target.invulnerableTime = 20;
        target.hurtTime = 10;
        System.out.printf("Target just hurt: invulnerableTime %d, hurtTime %d%n", target.invulnerableTime, target.hurtTime);
        // The entity list here holds only follow-up arrows, since ArrowEventHandlerTest counts 0
        // arrows after tick 1, so get(0) is the one from tick 2; its hit sets both counters to 0,
        // where a plain Arrow leaves them as they were.
        NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(arrows(level).get(0), new EntityHitResult(target)));
        System.out.printf("After a follow-up arrow hits it: invulnerableTime %d, hurtTime %d%n", target.invulnerableTime, target.hurtTime);

        // A bare entity, passed to getOffer as the trader.
        Entity fletcher = new Entity(level);
        Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = trades(VillagerProfession.FLETCHER);
        for (int villagerLevel = 4; villagerLevel <= 5; villagerLevel++) {
            MerchantOffer offer = trades.get(villagerLevel).get(0).getOffer(fletcher, level.random);
            System.out.printf("Fletcher level %d offers %s for %d emeralds%n", villagerLevel, describe(offer.result()), offer.itemCostA().count());
        }

        // Each chest starts as an empty list and uses the level's real random, so a chest shows a
        // Follow-Up book of level 1 or 2 when the chance roll passes and an empty list otherwise;
        // FollowUpTest shows 0.19 passing and 0.2 failing.
        for (int chest = 1; chest <= 5; chest++) {
            System.out.println("Dungeon chest " + chest + ", loot added: " + lootModifiers.modifyLoot(new ObjectArrayList<>(),
                    new LootContext(level, level.random, DUNGEON_CHEST)).stream().map(FollowUpExample::describe).toList());
        }
    }
}
