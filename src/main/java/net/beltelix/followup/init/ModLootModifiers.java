/*
 * Registers the codec of FollowUpLootModifier in NeoForge's global loot modifier serializer
 * registry under the "followup" namespace. Loot modifier data files that name
 * "followup:add_follow_up_book" as their type are then decoded into that modifier.
 */
package net.beltelix.followup.init;

import com.mojang.serialization.MapCodec;

import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.beltelix.followup.loot.FollowUpLootModifier;

public class ModLootModifiers {
    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> LOOT_MODIFIERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "followup");

    /**
     * The supplier hands back the shared CODEC, the same instance FollowUpLootModifier.codec()
     * returns, so encoding and decoding go through one codec.
     */
    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<FollowUpLootModifier>> FOLLOW_UP_LOOT =
            LOOT_MODIFIERS.register("add_follow_up_book", () -> FollowUpLootModifier.CODEC);
}
