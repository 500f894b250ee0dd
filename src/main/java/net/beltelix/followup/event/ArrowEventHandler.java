package net.beltelix.followup.event;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.player.ArrowLooseEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.beltelix.followup.config.Config;

/**
 * Handles arrow firing events for bows (crossbows are skipped).
 * Implements a multishot-like enchantment with a short delay (2 ticks between shots).
 * Handles I-frame bypassing to allow rapid consecutive hits.
 */
public class ArrowEventHandler {

    // Follow-up arrow settings
    private static final double FOLLOW_UP_DELAY_TICKS = 2.0; // Exactly 2 ticks delay

    /**
     * Scheduled arrow firing task.
     */
    private static class ScheduledArrow {
        final Player player;
        final ItemStack bow;
        final int charge;
        final ItemStack arrowStack;
        /**
         * Absolute server tick count, compared against getTickCount in onServerTick.
         */
        final long spawnTick;

        ScheduledArrow(Player player, ItemStack bow, int charge, ItemStack arrowStack, long spawnTick) {
            this.player = player;
            this.bow = bow;
            this.charge = charge;
            this.arrowStack = arrowStack;
            this.spawnTick = spawnTick;
        }
    }

    // Per-level queues for scheduled arrow spawning.
    private final Map<ServerLevel, List<ScheduledArrow>> scheduledArrows = new HashMap<>();

    // Track follow-up arrows and their spawn time with automatic cleanup.
    // Map ensures we can check if an arrow is a follow-up arrow (for I-frame bypassing).
    // We use a timestamped cleanup approach to prevent memory leaks from arrows that never hit anything.
    private static final long ARROW_TRACKING_LIFETIME_TICKS = 450;
    /**
     * Keyed by arrow entity UUID, valued with the server tick it spawned on. Entries are only
     * removed by the sweep in onServerTick, never on impact.
     */
    private final Map<UUID, Long> followUpArrows = new HashMap<>();

    /**
     * Handle arrow firing when player looses an arrow from a bow.
     * Schedules follow-up arrows to fire with a short delay.
     * 
     * @param event The arrow loose event containing player, bow, and charge information
     */
    @SubscribeEvent
    public void onArrowLoose(ArrowLooseEvent event) {
        Player player = event.getEntity();
        ItemStack bow = event.getBow();
        Level level = player.level();
        int charge = event.getCharge();

        // Only process on server side
        if (level.isClientSide()) {
            return;
        }

        // Skip crossbows
        if (bow.getItem() instanceof CrossbowItem) {
            return;
        }

        // Skip if the bow was charged for less than 2 ticks
        if (charge < 2) {
            return;
        }

        // Check for Follow-Up enchantment
        int followUpLevel = getFollowUpLevel(bow);

        if (followUpLevel <= 0) {
            return;
        }

        // Get the projectile (arrow) from player's inventory
        ItemStack arrowStack = player.getProjectile(bow);
        // An empty stack is only accepted in creative; it is replaced by a plain arrow below.
        if (arrowStack.isEmpty() && !player.getAbilities().instabuild) {
            return;
        }

        // If config requires arrow consumption, limit followUpLevel to the available arrows.
        if (Config.shouldConsumeArrows()) {
            // Creative, or Infinity with regular arrows, gives Integer.MAX_VALUE, so the level
            // stays as is. Example: level 2 with one arrow left gives one follow-up. This count is
            // only taken at loose time; each spawn consumes separately.
            int availableArrows = getAvailableArrows(player, bow, arrowStack);
            if (availableArrows < followUpLevel) {
                followUpLevel = Math.min(followUpLevel, availableArrows);

                if (followUpLevel <= 0) {
                    return; // Not enough arrows for even one follow-up
                }
            }
        }

        // Store arrow stack for scheduled shots. If empty (creative), use a base arrow.
        if (arrowStack.isEmpty()) {
            arrowStack = new ItemStack(Items.ARROW);
        }

        // The cast holds because client-side levels returned above.
        scheduleFollowUpArrows(player, bow, (ServerLevel) level, charge, followUpLevel, arrowStack);
    }

    /**
     * Handle projectile impact to allow rapid consecutive hits, even during I-frames.
     * Resets the target's invulnerability for follow-up arrows.
     * 
     * @param event The projectile impact event
     */
    @SubscribeEvent
    public void onProjectileImpact(ProjectileImpactEvent event) {
        if (!(event.getProjectile() instanceof AbstractArrow arrow)) {
            return;
        }

        // Check if this is an entity hit by checking the ray trace result
        if (!(event.getRayTraceResult() instanceof EntityHitResult entityHit)) {
            return;
        }

        // If this is a follow-up arrow hitting an entity, reset its invulnerability
        if (followUpArrows.containsKey(arrow.getUUID()) && entityHit.getEntity() instanceof LivingEntity target) {
            // Explicitly reset I-frames to allow rapid consecutive hits
            target.invulnerableTime = 0;
            target.hurtTime = 0;
        }
    }

    /**
     * Manage the scheduled arrow spawning queue each server tick.
     * Spawns follow-up arrows once their scheduled tick is reached.
     * Also performs periodic cleanup of tracked follow-up arrows to prevent memory leaks.
     * 
     * @param event The server tick event
     */
    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        // Iterate through each level's scheduled arrows
        for (ServerLevel serverLevel : event.getServer().getAllLevels()) {
            List<ScheduledArrow> arrows = scheduledArrows.get(serverLevel);
            if (arrows == null || arrows.isEmpty()) {
                continue;
            }

            long currentTick = serverLevel.getServer().getTickCount();
            
            // Process each arrow - spawn it if it's ready
            List<ScheduledArrow> toRemove = new ArrayList<>();
            for (ScheduledArrow scheduled : arrows) {
                // ">=" so an entry whose exact tick was passed still fires on the next pass.
                if (currentTick >= scheduled.spawnTick) {
                    spawnFollowUpArrow(scheduled.player, scheduled.bow, serverLevel, scheduled.charge, scheduled.arrowStack);
                    toRemove.add(scheduled);
                }
            }
            arrows.removeAll(toRemove);
        }
        
        // Periodically clean up old follow-up arrow tracking to prevent memory leaks.
        // Runs every 10 seconds (200 ticks).
        if (event.getServer().getTickCount() % 200 == 0) {
            long currentTick = event.getServer().getTickCount();
            followUpArrows.entrySet().removeIf(e -> 
                currentTick - e.getValue() > ARROW_TRACKING_LIFETIME_TICKS);
        }
    }

    /**
     * Gets the Follow-Up enchantment level from a bow.
     * 
     * @param bow The bow to check
     * @return The enchantment level, or 0 if not enchanted
     */
    private int getFollowUpLevel(ItemStack bow) {
        ItemEnchantments enchantments = bow.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);

        // Returns the level of the first enchantment whose ID contains "followup" in any namespace
        // or path; 0 when none match.
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            Holder<Enchantment> holder = entry.getKey();
            // Use unwrapKey to safely get the ResourceKey from the Holder
            Optional<ResourceKey<Enchantment>> keyOpt = holder.unwrapKey();
            
            // Check if the enchantment ID matches our mod's ID
            if (keyOpt.isPresent() &&
                keyOpt.get().location().toString().contains("followup")) {
                return entry.getIntValue();
            }
        }
        return 0;
    }

    /**
     * Calculates the number of available arrows for firing.
     * Accounts for Infinity enchantment and creative mode.
     * 
     * @param player The player firing the arrows
     * @param bow The bow being used
     * @param arrowStack The arrow stack to count
     * @return The number of arrows available, or Integer.MAX_VALUE for infinite
     */
    private int getAvailableArrows(Player player, ItemStack bow, ItemStack arrowStack) {
        // Creative mode always has unlimited arrows
        if (player.getAbilities().instabuild) {
            return Integer.MAX_VALUE;
        }

        // Check for Infinity enchantment
        boolean hasInfinity = bow.getEnchantmentLevel(
                player.level().holderLookup(Registries.ENCHANTMENT)
                        .getOrThrow(Enchantments.INFINITY)
        ) > 0;

        // If player has Infinity and is using normal arrows, they have unlimited arrows
        if (hasInfinity && arrowStack.is(Items.ARROW)) {
            return Integer.MAX_VALUE;
        }

        // Count arrows in player's inventory
        int arrowCount = 0;
        // Every slot is counted, the off hand too. isSameItem compares item type only, not
        // components, so differently tipped arrows are counted together.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.getItem() instanceof ArrowItem && ItemStack.isSameItem(stack, arrowStack)) {
                arrowCount += stack.getCount();
            }
        }

        return arrowCount;
    }

    /**
     * Schedules follow-up arrows to fire with a short delay (2 ticks between shots).
     * 
     * @param player The player firing the arrows
     * @param bow The bow being used
     * @param level The world
     * @param charge The bow charge value
     * @param followUpLevel The number of follow-up arrows to fire
     * @param arrowStack The arrow stack to use
     */
    private void scheduleFollowUpArrows(Player player, ItemStack bow, ServerLevel level, int charge, 
                                        int followUpLevel, ItemStack arrowStack) {
        long currentTick = level.getServer().getTickCount();
        
        // Create the queue for this level if needed
        scheduledArrows.computeIfAbsent(level, k -> new ArrayList<>());
        
        // Schedule each follow-up arrow with a short delay
        for (int i = 0; i < followUpLevel; i++) {
            // Shot i fires (i + 1) * 2 ticks later. Example: level 3 gives ticks +2, +4, +6.
            long spawnTick = currentTick + (long)((i + 1) * FOLLOW_UP_DELAY_TICKS);
            // Every entry shares the same bow and arrowStack references.
            scheduledArrows.get(level).add(new ScheduledArrow(player, bow, charge, arrowStack, spawnTick));
        }
    }

    /**
     * Spawns a single follow-up arrow after the scheduled delay.
     * 
     * @param player The player firing the arrow
     * @param bow The bow being used
     * @param level The world
     * @param charge The bow charge value
     * @param arrowStack The arrow stack to use
     */
    private void spawnFollowUpArrow(Player player, ItemStack bow, ServerLevel level, int charge, 
                                   ItemStack arrowStack) {
        // Validate player is still in world before spawning
        if (player.isRemoved() || !player.isAlive()) {
            return;
        }

        // If config requires arrow consumption, consume one arrow per follow-up
        if (Config.shouldConsumeArrows()) {
            // Ammo is checked per spawn, so if arrows run out during the delay the remaining
            // follow-ups are silently skipped.
            if (!consumeArrow(player, bow, arrowStack)) {
                return; // Arrow consumption failed
            }
        }

        // Create follow-up arrow
        AbstractArrow arrow = createArrow(level, player, bow, arrowStack);

        // Mark this arrow as a follow-up so we can bypass I-frames for rapid consecutive hits
        followUpArrows.put(arrow.getUUID(), (long) level.getServer().getTickCount());

        // Calculate velocity based on charge
        float velocity = BowItem.getPowerForTime(charge);

        // Apply damage multiplier to follow-up arrows (0.1 to 2.0 range)
        arrow.setBaseDamage(arrow.getBaseDamage() * Config.getDamageMultiplier());

        // Shoot the arrow toward where the player is looking
        arrow.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, velocity * 3.0F, 1.0F);
        
        // Apply the bow's Flame effect to the follow-up arrow
        applyReducedEnchantments(arrow, bow);

        // Set pickup behavior based on config
        arrow.pickup = Config.shouldConsumeArrows() ?
                AbstractArrow.Pickup.ALLOWED :
                AbstractArrow.Pickup.CREATIVE_ONLY;

        // Critical hit on full charge
        if (velocity >= 1.0F) {
            // Velocity is capped at 1.0, so this only holds at a charge of 20 ticks or more.
            arrow.setCritArrow(true);
        }

        // Spawn the follow-up arrow in the world
        level.addFreshEntity(arrow);

        // Play shooting sound
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ARROW_SHOOT, SoundSource.PLAYERS, 0.5F, 
                1.0F / (level.random.nextFloat() * 0.4F + 1.2F) + velocity * 0.5F);
    }

    /**
     * Creates the appropriate arrow entity based on the arrow stack type.
     * 
     * @param level The world
     * @param shooter The entity shooting the arrow
     * @param weapon The weapon being used
     * @param arrowStack The arrow item stack
     * @return The created arrow entity
     */
    private AbstractArrow createArrow(Level level, LivingEntity shooter, ItemStack weapon, ItemStack arrowStack) {
        if (arrowStack.getItem() instanceof ArrowItem arrowItem) {
            return arrowItem.createArrow(level, arrowStack, shooter, weapon);
        }
        // Non-ArrowItem projectiles fall back to a plain arrow entity.
        return new Arrow(level, shooter, new ItemStack(Items.ARROW), weapon);
    }

    /**
     * Applies the bow's Flame enchantment to the follow-up arrow by setting it on fire for 50 ticks.
     * Follow-Up enchantments are ignored.
     * 
     * @param arrow The follow-up arrow to apply enchantments to
     * @param bow The original bow containing the enchantments
     */
    private void applyReducedEnchantments(AbstractArrow arrow, ItemStack bow) {
        ItemEnchantments enchantments = bow.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            Holder<Enchantment> holder = entry.getKey();
            Optional<ResourceKey<Enchantment>> keyOpt = holder.unwrapKey();
            if (keyOpt.isEmpty()) {
                continue;
            }
            String enchId = keyOpt.get().location().toString();
            
            // Skip Follow-Up enchantment on follow-up arrows
            if (enchId.contains("followup")) {
                continue;
            }
            
            // Flame sets the follow-up arrow on fire
            if (enchId.contains("flame")) {
                // 50 ticks is 2.5 seconds of fire.
                arrow.setRemainingFireTicks(50);
            }
        }
    }

    /**
     * Consumes an arrow from the player's inventory matching the provided arrow stack.
     * Handles creative mode, Infinity enchantment, and general inventory search.
     * 
     * @param player The player whose inventory will be modified
     * @param bow The bow being used
     * @param arrowStack The arrow stack to match
     * @return true if an arrow was consumed or the operation is allowed (creative/Infinity), false if arrow not found
     */
    private boolean consumeArrow(Player player, ItemStack bow, ItemStack arrowStack) {
        if (player.getAbilities().instabuild) {
            return true;
        }

        // Check for Infinity enchantment
        boolean hasInfinity = bow.getEnchantmentLevel(
                player.level().holderLookup(Registries.ENCHANTMENT)
                        .getOrThrow(Enchantments.INFINITY)
        ) > 0;

        // If using normal arrows with Infinity, don't consume
        if (hasInfinity && arrowStack.is(Items.ARROW)) {
            return true;
        }

        // Search inventory for matching arrow
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.getItem() instanceof ArrowItem &&
                ItemStack.isSameItem(stack, arrowStack)) {
                stack.shrink(1);
                if (stack.isEmpty()) {
                    player.getInventory().removeItem(stack);
                }
                return true;
            }
        }

        return false;
    }
}
