// Stand-in for Minecraft's Level: keeps the entities added and the sounds played, a random source and a client-side flag.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;

public class Level {
    public final RandomSource random = RandomSource.create();
    public final List<Entity> entities = new ArrayList<>();
    public final List<ResourceLocation> sounds = new ArrayList<>();
    private final boolean clientSide;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public HolderLookup<Enchantment> holderLookup(ResourceKey<Registry<Enchantment>> registry) {
        return new HolderLookup<>(registry, Enchantment::new);
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    public void playSound(Player player, double x, double y, double z, ResourceLocation sound, SoundSource source,
            float volume, float pitch) {
        // Only records the sound; Minecraft plays it to nearby players except the given one.
        sounds.add(sound);
    }
}
