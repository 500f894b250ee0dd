// Stand-in for Minecraft's Items: the items the mod and its example use.
package net.minecraft.world.item;

public final class Items {
    public static final Item ARROW = new ArrowItem("arrow");
    public static final Item BOW = new BowItem("bow");
    public static final Item CROSSBOW = new CrossbowItem("crossbow");
    public static final Item ENCHANTED_BOOK = new Item("enchanted_book");
    public static final Item EMERALD = new Item("emerald");
}
