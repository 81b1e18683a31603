/*
 * Drives EasyXp through StandInServer and compares the text play() returns. Each test clears the
 * config, lets one enable write the defaults, edits that text and enables a second server. One
 * server keeps one player whose level and bar carry over between play() calls, so later
 * expectations in a test build on earlier ones.
 */
package me.pelririo.EasyXp;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import me.pelririo.standin.StandInServer;

/**
 * Runs EasyXp in the stand-in server, in surefire's working folder target/test-run. Each play()
 * returns the death's dropped experience, the orbs spawned and the player's level and bar.
 */
class EasyXpTest {

    /**
     * Relative, so it resolves in the working folder, as the plugins/<name> data folder made by
     * enable() does.
     */
    private final Path config = Paths.get("plugins/EasyXp/config.yml");

    @BeforeEach
    void removeConfig() throws Exception {
        // Each test then edits the file that a first enable writes, not one that a previous test
        // left behind.
        Files.deleteIfExists(config);
    }

    /** Starts the server, edits the config.yml it wrote and starts it again. */
    private StandInServer start(String... edits) throws Exception {
        new StandInServer().enable(getClass().getClassLoader());
        String text = new String(Files.readAllBytes(config), UTF_8);
        // Edits are find/replace pairs. String.replace changes every match, so the leading spaces
        // in "    pig: 3" keep it off a key that only ends in pig.
        for (int i = 0; i < edits.length; i += 2) {
            text = text.replace(edits[i], edits[i + 1]);
        }
        Files.write(config, text.getBytes(UTF_8));
        // A new plug-in instance has no cached getConfig(), so its onEnable reads the edited file.
        StandInServer server = new StandInServer();
        server.enable(getClass().getClassLoader());
        return server;
    }

    @Test
    void enableWritesDefaultsAndKeepsEdits() throws Exception {
        StandInServer server = start("    pig: 3", "    pig: 10");
        String text = new String(Files.readAllBytes(config), UTF_8);
        assertTrue(text.startsWith("General:\n  KillerGetsExpInstantly: true\n  BlocksDropExp: false\n"), text);
        assertTrue(text.contains("Mobs:\n  ExpDropped:\n    baby_chicken: 0\n"), text);
        assertTrue(text.contains("\n    pig: 10\n"), text);
        assertTrue(text.endsWith("Blocks:\n  ExpDropped:\n    iron_ore: 5\n"), text);
        // The edited pig value is paid to the killer, and the death's drop is left at 0.
        assertEquals("dropped experience: 0\nlevel 1, bar 0.31862745\n", server.play("kill pig"));
    }

    @Test
    void mobKillPaysTheKillerOnTheCurve() throws Exception {
        StandInServer server = start();
        server.play("xp 2 0.5");
        // The 7 given as the blaze's drop ends as 0 in the event.
        assertEquals("dropped experience: 0\nlevel 3, bar 0.13081396\n", server.play("kill blaze 7"));
    }

    @Test
    void playerKillPaysPercentOfTheVictimsTotal() throws Exception {
        StandInServer server = start("PercentDroppedFromPlayer: 100", "PercentDroppedFromPlayer: 50");
        assertEquals("dropped experience: 0\nlevel 1, bar 0.41666666\n", server.play("kill player 2 0.5"));
    }

    @Test
    void blockBreakPaysTheBlocksExperience() throws Exception {
        StandInServer server = start("BlocksDropExp: false", "BlocksDropExp: true");
        assertEquals("level 0, bar 0.74626863\n", server.play("break iron_ore"));
    }

    @Test
    void caughtFishPaysTheFishingExperience() throws Exception {
        StandInServer server = start("ExpFromFishing: 0", "ExpFromFishing: 4");
        assertEquals("level 0, bar 0.5970149\n", server.play("fish CAUGHT_FISH"));
    }

    @Test
    void deathsReadTheirOwnKeys() throws Exception {
        StandInServer server = start("baby_pig: 0", "baby_pig: 2");
        // Pays the edited baby_pig value of 2, not the default 3 of the pig key.
        assertEquals("dropped experience: 0\nlevel 0, bar 0.29850745\n", server.play("kill pig baby"));
        // The enderman's own drop of 5 is cleared and not paid, so the bar stays where it was.
        assertEquals("dropped experience: 0\nlevel 0, bar 0.29850745\n", server.play("kill enderman 5"));
        // die gives no killer, so the drop of 5 stays and nothing is paid.
        assertEquals("dropped experience: 5\nlevel 0, bar 0.29850745\n", server.play("die zombie 5"));
        assertEquals("dropped experience: 0\nlevel 105, bar 0.48703903\n", server.play("kill ender_dragon"));
    }

    @Test
    void withoutInstantPayKillsDropAndBreaksAndCatchesSpawnOrbs() throws Exception {
        StandInServer server = start("KillerGetsExpInstantly: true", "KillerGetsExpInstantly: false",
                "BlocksDropExp: false", "BlocksDropExp: true", "ExpFromFishing: 0", "ExpFromFishing: 4");
        // kill cow starts with a drop of 0, so the plug-in wrote the 3.
        assertEquals("dropped experience: 3\nlevel 0, bar 0.0\n", server.play("kill cow"));
        // The block's orb appears at the broken block, 1, 64, 0, and the fishing orb at the
        // player, 0, 64, 0.
        assertEquals("orb of 5 experience at 1.0, 64.0, 0.0\nlevel 0, bar 0.0\n", server.play("break iron_ore"));
        assertEquals("orb of 4 experience at 0.0, 64.0, 0.0\nlevel 0, bar 0.0\n", server.play("fish CAUGHT_FISH"));
    }

    @Test
    void switchedOffCancelledAndOtherStatesPayNothing() throws Exception {
        StandInServer server = start();
        assertEquals("level 0, bar 0.0\n", server.play("break iron_ore"));
        assertEquals("level 0, bar 0.0\n", server.play("fish CAUGHT_FISH"));
        server = start("BlocksDropExp: false", "BlocksDropExp: true", "ExpFromFishing: 0", "ExpFromFishing: 4");
        // Once both are switched on, a cancelled break and a failed catch still pay nothing.
        assertEquals("level 0, bar 0.0\n", server.play("break iron_ore cancelled"));
        assertEquals("level 0, bar 0.0\n", server.play("fish FAILED_ATTEMPT"));
    }
}
