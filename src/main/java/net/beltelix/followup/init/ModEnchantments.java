/*
 * Deferred register for the "followup" namespace holding one enchantment entry.
 */
package net.beltelix.followup.init;

import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.beltelix.followup.enchantment.FollowUpEnchantment;

public class ModEnchantments {

    public static final DeferredRegister<Enchantment> ENCHANTMENTS =
            DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "followup");

    /**
     * Becomes followup:follow_up; the constructor runs only when the register fires, so FOLLOW_UP
     * is empty before then.
     */
    public static final RegistryObject<Enchantment> FOLLOW_UP =
            ENCHANTMENTS.register("follow_up", FollowUpEnchantment::new);
}
