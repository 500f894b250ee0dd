// Stand-in for Minecraft's Player: abilities and an inventory of slots.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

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

    /** The first arrow stack held, or an empty stack. */
    public ItemStack getProjectile(ItemStack weapon) {
        return inventory.items.stream().filter(stack -> stack.getItem() instanceof ArrowItem).findFirst().orElse(ItemStack.EMPTY);
    }

    public static class Abilities {
        /** Creative mode. */
        public boolean instabuild;
    }

    public static class Inventory {
        public final List<ItemStack> items = new ArrayList<>();

        public int getContainerSize() {
            return items.size();
        }

        public ItemStack getItem(int slot) {
            return items.get(slot);
        }

        public void removeItem(ItemStack stack) {
            items.replaceAll(held -> held == stack ? ItemStack.EMPTY : held);
        }
    }
}
