// Stand-in for Minecraft's MinecraftServer: its levels and tick count; a tick posts ServerTickEvent.Post.
package net.minecraft.server;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final List<ServerLevel> levels = List.of(new ServerLevel(this));
    private int tickCount;

    public ServerLevel overworld() {
        return levels.get(0);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels;
    }

    public int getTickCount() {
        return tickCount;
    }

    /**
     * Unlike the game, posts no Pre event and ticks no level.
     */
    public void tickServer() {
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
