// Stand-in for Minecraft's LootContext: the level, the random source and the id of the loot table being rolled.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

public class LootContext {
    private final ServerLevel level;
    private final RandomSource random;
    private final ResourceLocation lootTableId;

    public LootContext(ServerLevel level, RandomSource random, ResourceLocation lootTableId) {
        this.level = level;
        this.random = random;
        this.lootTableId = lootTableId;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public RandomSource getRandom() {
        return random;
    }

    public ResourceLocation getQueriedLootTableId() {
        return lootTableId;
    }
}
