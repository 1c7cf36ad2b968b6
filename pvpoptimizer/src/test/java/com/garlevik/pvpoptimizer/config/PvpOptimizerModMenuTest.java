/*
 * Drives the mod's config screen by commands typed into a started game, then checks the printed
 * screen, the tick lines of uses and the JSON file left in the game folder.
 */
package com.garlevik.pvpoptimizer.config;

import static com.garlevik.pvpoptimizer.Game.play;
import static com.garlevik.pvpoptimizer.Game.uses;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The config screen that Mod Menu opens in the stand-in game. */
class PvpOptimizerModMenuTest {
    @TempDir
    Path gameDir;

    @Test
    void savedToggleIsWrittenFollowedAtOnceAndKeptAtTheNextStart() throws Exception {
        String output = play(gameDir, "config", "toggle Snowballs", "save",
            "hold main snowball 16", "lag 1", "press", "tick 2");
        // The screen is printed when it opens, before the toggle, so every entry still reads on
        // here.
        assertTrue(output.contains("""
            == Jello's PVP Optimizer ==
            [General]
              Enabled: on
            [Features]
              Fishing rod: on
              Throwables: on
              Block placement: on
            [Throwables]
              Snowballs: on
              Eggs: on
            [Blocks]
              Obsidian: on
              Respawn anchor: on
              Glowstone: on
            """), output);
        // A lost snowball right after saving is not resent, which shows the saved false reached
        // INSTANCE in the same run.
        assertEquals(List.of("tick 1: main snowball lost to lag"), uses(output));
        assertTrue(Files.readString(gameDir.resolve("config/pvpoptimizer.json"))
            .contains("\"throwableSnowball\": false"));

        // A second start reads the saved file, so the screen opens with Snowballs off.
        assertTrue(play(gameDir, "config").contains("  Snowballs: off\n  Eggs: on"));
    }

    @Test
    void resetRestoresTheDefaultAndCancelSavesNothing() throws Exception {
        String output = play(gameDir, "config", "toggle Eggs", "reset Eggs", "toggle Eggs", "cancel", "config");
        // Each toggle or reset prints the entry: toggle turns Eggs off, reset brings back its
        // default of on, and toggling again turns it off.
        assertTrue(output.contains("Eggs: off\nEggs: on\nEggs: off\n"), output);
        // Index 2 of the split is the text after the second title, which is the screen opened
        // after cancel; it shows Eggs on, and no file exists.
        assertTrue(output.split("== Jello's PVP Optimizer ==")[2].contains("  Eggs: on"), output);
        assertFalse(Files.exists(gameDir.resolve("config/pvpoptimizer.json")));
    }
}
