// Stand-in for Minecraft's VillagerProfession.
package net.minecraft.world.entity.npc;

/**
 * Holds only a name here.
 */
public record VillagerProfession(String name) {
    public static final VillagerProfession FLETCHER = new VillagerProfession("fletcher");
    public static final VillagerProfession LIBRARIAN = new VillagerProfession("librarian");
}
