/*
 * Checks the follow-up volley and hit handling by posting ArrowLooseEvent and
 * ProjectileImpactEvent and stepping the server with tick. JUnit makes a new instance for each
 * test, so each test gets a fresh server and overworld and tick counts only that test's arrows.
 * The mod itself is started once for the class. held reads the arrow stack at index 0 of a
 * player's main inventory.
 */
package net.beltelix.followup.event;

import static net.beltelix.followup.FollowUpExample.arrows;
import static net.beltelix.followup.FollowUpExample.bow;
import static net.beltelix.followup.FollowUpExample.player;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import net.beltelix.followup.FollowUpExample;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.player.ArrowLooseEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ArrowEventHandlerTest {
    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel level = server.overworld();

    @BeforeAll
    static void start() {
        FollowUpExample.start(Path.of("target"));
    }

    @Test
    void followUpTwoFiresTwoArrowsTwoAndFourTicksAfterTheShot() {
        Player player = player(level, 64);
        loose(player, bow(level, 2, Enchantments.FLAME), 20);
        // Arrow counts after ticks 1 to 5: Follow-Up II fires one follow-up at tick 2 and one at
        // tick 4, and nothing after.
        for (int expected : new int[] {0, 1, 1, 2, 2}) {
            assertEquals(expected, tick(1).size());
        }
        for (AbstractArrow arrow : arrows(level)) {
            // With full charge and Flame: base damage 2.0, crit, burning, and pickup ALLOWED
            // because the arrows were paid for.
            assertEquals(List.of(2.0, true, 50, AbstractArrow.Pickup.ALLOWED),
                    List.of(arrow.getBaseDamage(), arrow.isCritArrow(), arrow.getRemainingFireTicks(), arrow.pickup));
        }
        // One arrow is taken per follow-up (64 to 62), and each follow-up plays one shoot sound.
        assertEquals(62, held(player));
        assertEquals(List.of(SoundEvents.ARROW_SHOOT, SoundEvents.ARROW_SHOOT), level.sounds);
    }

    @Test
    void followUpsAreCappedByTheArrowsHeldInTheInventoryOrOffHand() {
        Player player = player(level, 1);
        Player offHand = player(level, 0);
        // This player's only arrows are in the off hand.
        offHand.getInventory().offhand.set(0, new ItemStack(Items.ARROW, 2));
        loose(player, bow(level, 2), 20);
        loose(offHand, bow(level, 2), 20);
        // 3 = 1 for the player holding one arrow, capped by what it holds, plus 2 for the off-hand
        // stack; the first player ends with 0.
        assertEquals(List.of(3, 0), List.of(tick(4).size(), held(player)));
    }

    @Test
    void crossbowsShortChargesTheClientSideAndSurvivalWithoutAmmoFireNothing() {
        ItemStack crossbow = new ItemStack(Items.CROSSBOW);
        crossbow.enchant(level.holderLookup(Registries.ENCHANTMENT).getOrThrow(FollowUpExample.FOLLOW_UP), 2);
        loose(player(level, 64), crossbow, 20);
        loose(player(level, 64), bow(level, 2), 1);
        loose(player(level, 0), bow(level, 2), 20);
        Level client = new Level(true);
        loose(player(client, 64), bow(level, 2), 20);
        // A crossbow, a charge of 1, a survival player without arrows and a client-side level all
        // give nothing; tick only reads the server level, so the client level's entities are added
        // on separately.
        assertEquals(0, tick(4).size() + client.entities.size());
    }

    @Test
    void creativeAndInfinityWithPlainArrowsTakeNoArrows() {
        Player creative = player(level, 5);
        creative.getAbilities().instabuild = true;
        Player creativeWithoutArrows = player(level, 0);
        creativeWithoutArrows.getAbilities().instabuild = true;
        Player infinity = player(level, 5);
        loose(creative, bow(level, 2), 20);
        loose(creativeWithoutArrows, bow(level, 2), 20);
        loose(infinity, bow(level, 2, Enchantments.INFINITY), 20);
        // Each of the three players fires 2, the creative one even with no arrows, and the
        // creative and Infinity players keep all 5 plain arrows.
        assertEquals(6, tick(4).size());
        assertEquals(List.of(5, 5), List.of(held(creative), held(infinity)));
    }

    @Test
    void withoutFlameAndFullChargeThereIsNoFireAndNoCrit() {
        // A charge of 19 still fires, but without crit; without Flame there is no fire.
        loose(player(level, 64), bow(level, 1), 19);
        AbstractArrow arrow = tick(2).get(0);
        assertEquals(List.of(false, 0), List.of(arrow.isCritArrow(), arrow.getRemainingFireTicks()));
    }

    @Test
    void aDeadOrRemovedPlayerFiresNothing() {
        Player dead = player(level, 64);
        Player removed = player(level, 64);
        loose(dead, bow(level, 2), 20);
        loose(removed, bow(level, 2), 20);
        // Health and removal change after the loose but before the first tick, so the check
        // happens when each follow-up is due; the dead player keeps all 64 arrows.
        dead.setHealth(0.0F);
        removed.discard();
        assertEquals(List.of(0, 64), List.of(tick(4).size(), held(dead)));
    }

    @Test
    void onlyFollowUpArrowsClearTheTargetsFramesUntilTheSweepPast450Ticks() {
        Player player = player(level, 64);
        loose(player, bow(level, 1), 20);
        AbstractArrow followUp = tick(2).get(0);
        // A plain Arrow leaves both counters at 10.
        assertEquals(List.of(10, 10), hit(new Arrow(level, player, new ItemStack(Items.ARROW), new ItemStack(Items.BOW))));
        // The follow-up spawned at tick 2, so this brings it to tick 400, where its hit still
        // clears both counters; 200 more ticks, to 600, and it no longer does, though the arrow is
        // still in the level.
        tick(398);
        assertEquals(List.of(0, 0), hit(followUp));
        tick(200);
        assertEquals(List.of(10, 10), hit(followUp));
    }

    private void loose(Player player, ItemStack bow, int charge) {
        NeoForge.EVENT_BUS.post(new ArrowLooseEvent(player, bow, charge));
    }

    private List<AbstractArrow> tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
        return arrows(level);
    }

    private static int held(Player player) {
        return player.getInventory().items.get(0).getCount();
    }

    /** The invulnerableTime and hurtTime of a target hit just before, after this arrow hits it. */
    private List<Integer> hit(AbstractArrow arrow) {
        // A fresh target for each hit, with both counters at 10.
        LivingEntity target = new LivingEntity(level);
        target.invulnerableTime = 10;
        target.hurtTime = 10;
        NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(arrow, new EntityHitResult(target)));
        return List.of(target.invulnerableTime, target.hurtTime);
    }
}
