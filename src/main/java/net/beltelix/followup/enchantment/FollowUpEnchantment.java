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
    public int m_6586_() {
        return 2;
    }

    @Override
    public int m_6183_(int level) {
        // Level 1 gives 12, level 2 gives 32.
        return 12 + (level - 1) * 20;
    }

    @Override
    public int m_6175_(int level) {
        // Kept 25 above m_6183_: 37 at level 1, 57 at level 2.
        return this.m_6183_(level) + 25;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return stack.m_41720_() instanceof BowItem;
    }

    @Override
    public boolean m_5975_(Enchantment other) {
        // Refuses another FollowUpEnchantment; all other pairings defer to super.
        return !(other instanceof FollowUpEnchantment) && super.m_5975_(other);
    }
}
