// Stand-in for Minecraft's Player: abilities and an inventory of slots.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory();

    public Player(Level level) {
        super(level);
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** The first arrow stack held, the off hand's first, or an empty stack. */
    public ItemStack getProjectile(ItemStack weapon) {
        // Ignores the weapon and creative mode here; Minecraft returns empty for a non-projectile
        // weapon and gives a creative player a new arrow when none is found.
        return Stream.concat(inventory.offhand.stream(), inventory.items.stream()).filter(stack -> stack.getItem() instanceof ArrowItem).findFirst().orElse(ItemStack.EMPTY);
    }

    public static class Abilities {
        /** Creative mode. */
        public boolean instabuild;
    }

    public static class Inventory {
        public final List<ItemStack> items = new ArrayList<>();
        public final List<ItemStack> offhand = new ArrayList<>(List.of(ItemStack.EMPTY));

        public int getContainerSize() {
            return items.size() + 1;
        }

        public ItemStack getItem(int slot) {
            return slot < items.size() ? items.get(slot) : offhand.get(0);
        }

        public void removeItem(ItemStack stack) {
            items.replaceAll(held -> held == stack ? ItemStack.EMPTY : held);
            offhand.replaceAll(held -> held == stack ? ItemStack.EMPTY : held);
        }
    }
}
