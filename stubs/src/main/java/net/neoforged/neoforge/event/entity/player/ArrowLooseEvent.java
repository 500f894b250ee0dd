// Stand-in for NeoForge's ArrowLooseEvent: posted when a player releases a bow.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

/**
 * No setCharge or cancel here, unlike NeoForge's event.
 */
public class ArrowLooseEvent extends Event {
    private final Player player;
    private final ItemStack bow;
    private final int charge;

    public ArrowLooseEvent(Player player, ItemStack bow, int charge) {
        this.player = player;
        this.bow = bow;
        this.charge = charge;
    }

    public Player getEntity() {
        return player;
    }

    public ItemStack getBow() {
        return bow;
    }

    public int getCharge() {
        return charge;
    }
}
