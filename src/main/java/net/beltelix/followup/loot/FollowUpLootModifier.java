/*
 * Adds an enchanted book holding the "followup:follow_up" enchantment to generated loot, with a
 * configured probability and a random level from a configured range. CODEC reads the base loot
 * conditions plus chance, min_level and max_level from data and builds the modifier. NeoForge
 * checks those conditions before calling doApply, which rolls the chance, picks a level, looks the
 * enchantment up in the level's registry and appends the book.
 */
package net.beltelix.followup.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;
import net.beltelix.followup.FollowUp;

public class FollowUpLootModifier extends LootModifier {
    public static final MapCodec<FollowUpLootModifier> CODEC = RecordCodecBuilder.mapCodec(inst ->
            LootModifier.codecStart(inst).and(inst.group(
                    Codec.FLOAT.fieldOf("chance").forGetter(e -> e.chance),
                    Codec.INT.fieldOf("min_level").forGetter(e -> e.minLevel),
                    Codec.INT.fieldOf("max_level").forGetter(e -> e.maxLevel)
            )).apply(inst, FollowUpLootModifier::new)
    );

    private final float chance;
    private final int minLevel;
    private final int maxLevel;

    public FollowUpLootModifier(LootItemCondition[] conditionsIn, float chance, int minLevel, int maxLevel) {
        super(conditionsIn);
        this.chance = chance;
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // nextFloat is in [0, 1), so a chance of 0.25 passes about a quarter of the time, and a
        // chance of 0 or less never adds a book.
        if (context.getRandom().nextFloat() >= chance) {
            return generatedLoot;
        }

        // The bound to nextInt must be positive, so max_level has to be at least min_level. With
        // min 1 and max 3, nextInt(3) yields 0 to 2, giving levels 1 to 3 inclusive.
        int level = minLevel + context.getRandom().nextInt((maxLevel - minLevel) + 1);
        ItemStack enchantedBook = new ItemStack(Items.ENCHANTED_BOOK);

        // Enchantments are data-driven, so the holder is resolved from the running level's
        // registry on each call.
        Optional<Holder.Reference<Enchantment>> followUpOpt = context.getLevel().holderLookup(Registries.ENCHANTMENT)
                .get(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath("followup", "follow_up")));

        if (followUpOpt.isPresent()) {
            ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
            mutable.set(followUpOpt.get(), level);
            // STORED_ENCHANTMENTS is the component that enchanted books use to carry enchantments
            // for transfer.
            enchantedBook.set(DataComponents.STORED_ENCHANTMENTS, mutable.toImmutable());
            generatedLoot.add(enchantedBook);
        } else {
            // If the lookup fails, nothing is appended and the loot comes back unchanged.
            FollowUp.LOGGER.error("Failed to find Follow-Up enchantment for loot modifier!");
        }

        return generatedLoot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
