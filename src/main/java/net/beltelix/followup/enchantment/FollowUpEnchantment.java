/*
 * Rare two-level bow enchantment for either hand; table costs climb 20 per level, the table offers
 * it only on bows, and it will not combine with any FollowUpEnchantment.
 */
package net.beltelix.followup.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class FollowUpEnchantment extends Enchantment {

    public FollowUpEnchantment() {
        super(Rarity.RARE, EnchantmentCategory.BOW,
                new EquipmentSlot[]{EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND});
    }

    @Override
    public int getMaxLevel() {
        return 2;
    }

    @Override
    public int getMinCost(int level) {
        // Level 1 gives 12; level 2 gives 12 + 20 = 32.
        return 12 + (level - 1) * 20;
    }

    @Override
    public int getMaxCost(int level) {
        // Kept 25 above getMinCost: 37 at level 1, 57 at level 2.
        return this.getMinCost(level) + 25;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return stack.getItem() instanceof BowItem;
    }

    @Override
    public boolean checkCompatibility(Enchantment other) {
        // Another FollowUpEnchantment, this one included, is rejected first; anything else falls
        // back to the base rule.
        return !(other instanceof FollowUpEnchantment) && super.checkCompatibility(other);
    }
}
