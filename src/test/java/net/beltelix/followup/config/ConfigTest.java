/*
 * Checks that a followup-common.toml in the config folder changes how follow-ups shoot. The file
 * is written into a temporary folder before the mod starts with that folder, and one Follow-Up II
 * volley then shows its effect.
 */
package net.beltelix.followup.config;

import static net.beltelix.followup.FollowUpExample.arrows;
import static net.minecraft.world.entity.projectile.AbstractArrow.Pickup.CREATIVE_ONLY;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.beltelix.followup.FollowUpExample;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ArrowLooseEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {
    @BeforeAll
    static void start(@TempDir Path configDir) throws IOException {
        // Written before start, because start is where the mod is handed its config folder.
        Files.writeString(configDir.resolve("followup-common.toml"), "[general]\nconsumeArrows = false\ndamageMultiplier = 0.5\n");
        FollowUpExample.start(configDir);
    }

    @Test
    void theFileTurnsOffArrowConsumptionAndHalvesTheDamage() {
        MinecraftServer server = new MinecraftServer();
        Player player = FollowUpExample.player(server.overworld(), 64);
        NeoForge.EVENT_BUS.post(new ArrowLooseEvent(player, FollowUpExample.bow(server.overworld(), 2), 20));
        for (int i = 0; i < 4; i++) {
            server.tickServer();
        }
        // No arrow is taken: the stack is still 64 after both follow-ups.
        assertEquals(64, player.getInventory().items.get(0).getCount());
        // Base damage 1.0 is half the 2.0 of the default run in ArrowEventHandlerTest, and pickup
        // is CREATIVE_ONLY rather than ALLOWED because no arrow was spent.
        assertEquals(List.of(List.of(1.0, CREATIVE_ONLY), List.of(1.0, CREATIVE_ONLY)),
                arrows(server.overworld()).stream().map(arrow -> List.of(arrow.getBaseDamage(), arrow.pickup)).toList());
    }
}
