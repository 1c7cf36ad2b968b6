/*
 * Starts the game with the mod once per test through Game.play, types the commands and compares
 * only the printed tick lines with the expected list. Each test gets a fresh game folder from
 * @TempDir. playWithConfig writes the JSON file there before the start, so PvpOptimizerConfig.init
 * reads it.
 */
package com.garlevik.pvpoptimizer;

import static com.garlevik.pvpoptimizer.Game.play;
import static com.garlevik.pvpoptimizer.Game.uses;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What the mod does, played in the stand-in game through the loader stand-in and the mod's real mixins. */
class PvpOptimizerClientTest {
    @TempDir
    Path gameDir;

    private List<String> playWithConfig(String json, String... commands) throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/pvpoptimizer.json"), json);
        return uses(play(gameDir, commands));
    }

    @Test
    void startLoadsTheConfigAndAppliesTheMixins() throws Exception {
        // Eggs are switched off, so the egg lost on tick 1 is not resent; the snowball lost on
        // tick 4 is made up on tick 5, leaving 3 of 4.
        assertEquals(List.of(
                "tick 1: main egg lost to lag",
                "tick 4: main snowball lost to lag",
                "tick 5: main snowball thrown, 3 left"),
            playWithConfig("{\"throwableEgg\": false}",
                "hold main egg 4", "lag 1", "press", "tick 2", "release", "tick",
                "hold main snowball 4", "lag 1", "press", "tick 2"));
    }

    @Test
    void rodCastIsResentUntilTheLineIsOutAtMostThreeTimes() throws Exception {
        // Ticks 1 to 4 lose the real press and the three synthetic ones, after which the cast
        // entry is dropped. The release queues no resent reel because no line is out. The next
        // press loses one use on tick 7, and that use is made up on tick 8.
        assertEquals(List.of(
                "tick 1: main fishing_rod lost to lag",
                "tick 2: main fishing_rod lost to lag",
                "tick 3: main fishing_rod lost to lag",
                "tick 4: main fishing_rod lost to lag",
                "tick 7: main fishing_rod lost to lag",
                "tick 8: main fishing_rod cast"),
            uses(play(gameDir, "hold main fishing_rod", "lag 4", "press", "tick 5", "release", "tick",
                "lag 1", "press", "tick 4")));
    }

    @Test
    void rodCastStopsOnceTheRodLeavesThatHand() throws Exception {
        // The press already scheduled on tick 2 lands on tick 3 and is used with the off-hand rod,
        // but the entry checks the main hand, finds no rod and is dropped, so nothing follows.
        assertEquals(List.of(
                "tick 1: main fishing_rod lost to lag",
                "tick 2: main fishing_rod lost to lag",
                "tick 3: off fishing_rod lost to lag"),
            uses(play(gameDir, "hold main fishing_rod", "lag 3", "press", "tick 2",
                "hold main empty", "hold off fishing_rod", "tick 3")));
    }

    @Test
    void releasingTheKeyWithARodSendsOneReel() throws Exception {
        // Only one reel line appears: a reel entry allows no retries and counts as satisfied once
        // the line is in.
        assertEquals(List.of("tick 1: main fishing_rod cast", "tick 7: main fishing_rod reeled in"),
            uses(play(gameDir, "hold main fishing_rod", "press", "tick 5", "release", "tick 3")));
    }

    @Test
    void lostThrowIsMadeUp() throws Exception {
        // The throw made up on tick 2 shrinks the stack from 16 to 15, which satisfies the entry,
        // so no further press is sent.
        assertEquals(List.of(
                "tick 1: main snowball lost to lag",
                "tick 2: main snowball thrown, 15 left"),
            uses(play(gameDir, "hold main snowball 16", "lag 1", "press", "tick 3")));
    }

    @Test
    void mainHandIsChosenBeforeOffHand() throws Exception {
        // findThrowableHand checks the main hand first, so the egg is thrown and the off-hand
        // snowball is untouched.
        assertEquals(List.of(
                "tick 1: main egg lost to lag",
                "tick 2: main egg thrown, 15 left"),
            uses(play(gameDir, "hold off snowball 16", "hold main egg 16", "lag 1", "press", "tick 3")));
    }

    @Test
    void toggledOffThrowablesAndBlocksAreNotResent() throws Exception {
        // With enableThrowables off, no throw is queued. With blockObsidian off,
        // isOptimizedBlockItem rejects obsidian. So both lost uses stay lost.
        assertEquals(List.of(
                "tick 1: main snowball lost to lag",
                "tick 4: main obsidian lost to lag"),
            playWithConfig("{\"enableThrowables\": false, \"blockObsidian\": false}",
                "hold main snowball 16", "lag 1", "press", "tick 2", "release", "tick",
                "block 0 64 0 stone", "aim 0 64 0", "hold main obsidian 64", "lag 1", "press", "tick",
                "release", "tick 2"));
    }

    @Test
    void tappedBlockIsPlacedAgainAtTheBlockAimedAtWhenPressed() throws Exception {
        // The key is released after one tick held, so the tap is retried. The hit result saved at
        // press time is restored even though nothing is aimed at, and the block lands on top of 0
        // 64 0.
        assertEquals(List.of(
                "tick 1: main obsidian lost to lag",
                "tick 3: main obsidian placed at 0 65 0, 63 left"),
            uses(play(gameDir, "block 0 64 0 stone", "aim 0 64 0", "hold main obsidian 64", "lag 1",
                "press", "tick", "aim none", "release", "tick 3")));
    }

    @Test
    void noBlockResendAfterAHoldOrAtAnAnchorOrAtTheSameBlock() throws Exception {
        // The first press is held two ticks, so useHeldTicks is 2 at release and no retry is made.
        // The second press is aimed at a respawn anchor and expects no resend. The third targets
        // obsidian while holding obsidian, so shouldRetryBlockPlace refuses it.
        assertEquals(List.of(
                "tick 1: main obsidian lost to lag",
                "tick 5: main glowstone lost to lag",
                "tick 8: main obsidian lost to lag"),
            uses(play(gameDir, "block 0 64 0 stone", "aim 0 64 0", "hold main obsidian 64",
                "lag 1", "press", "tick 2", "release", "tick 2",
                "block 0 64 0 respawn_anchor", "hold main glowstone 64", "lag 1", "press", "tick", "release", "tick 2",
                "block 0 64 0 obsidian", "hold main obsidian 64", "lag 1", "press", "tick", "release", "tick 2")));
    }

    @Test
    void disabledQueuesNothingAndStillTracksTheKey() throws Exception {
        // While disabled, lastUseDown still follows the held key, so enabling it mid-hold makes no
        // press edge. Only the fresh press on tick 6 is queued, and it is made up on tick 7.
        assertEquals(List.of(
                "tick 1: main snowball lost to lag",
                "tick 6: main snowball lost to lag",
                "tick 7: main snowball thrown, 15 left"),
            playWithConfig("{\"enabled\": false}",
                "hold main snowball 16", "lag 1", "press", "tick 2",
                "config", "toggle Enabled", "save", "tick 2", "release", "tick",
                "lag 1", "press", "tick 2"));
    }

    @Test
    void leavingTheWorldDropsPendingPresses() throws Exception {
        // The press scheduled on tick 1 is cleared by applyPendingInputs during the tick with no
        // world, so it does not fire after the rejoin.
        assertEquals(List.of("tick 1: main fishing_rod lost to lag"),
            uses(play(gameDir, "hold main fishing_rod", "lag 1", "press", "tick", "leave", "tick", "join", "tick")));
    }
}
