// Stand-in for NeoForge's LootModifierManager: reads data/neoforge/loot_modifiers/global_loot_modifiers.json
// and each modifier it lists from the class path, decodes it with the codec registered for its type, and
// runs the modifiers over rolled loot.
package net.neoforged.neoforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class LootModifierManager {
    private final List<IGlobalLootModifier> modifiers = new ArrayList<>();

    public LootModifierManager() {
        // Reads one list from the class path and ignores any replace flag; NeoForge merges the
        // list from every data pack, where replace drops earlier ones.
        for (JsonElement entry : read(ResourceLocation.fromNamespaceAndPath("neoforge", "global_loot_modifiers")).getAsJsonArray("entries")) {
            JsonObject json = read(ResourceLocation.parse(entry.getAsString()));
            ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
            MapCodec<? extends IGlobalLootModifier> codec = Registry.of(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS).get(type);
            modifiers.add(Objects.requireNonNull(codec, () -> "No loot modifier codec registered for " + type).decode(json));
        }
    }

    public ObjectArrayList<ItemStack> modifyLoot(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        for (IGlobalLootModifier modifier : modifiers) {
            generatedLoot = modifier.apply(generatedLoot, context);
        }
        return generatedLoot;
    }

    private static JsonObject read(ResourceLocation id) {
        String path = "data/" + id.namespace() + "/loot_modifiers/" + id.path() + ".json";
        return Objects.requireNonNull(HolderLookup.readJson(path), () -> "Missing " + path);
    }
}
