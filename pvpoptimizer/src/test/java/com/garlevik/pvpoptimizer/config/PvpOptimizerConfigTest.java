/*
 * Checks the config round trip in a temporary folder. With no file, init keeps the defaults. After
 * save, a fresh instance reloaded by init shows the changed field, and untouched ones stay true.
 */
package com.garlevik.pvpoptimizer.config;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PvpOptimizerConfigTest {
    @Test
    void missingFileGivesDefaultsAndSavedValuesAreReadBack(@TempDir Path gameDir) throws Exception {
        FabricLoader.getInstance().load(gameDir, getClass().getClassLoader());
        PvpOptimizerConfig.init();
        assertTrue(PvpOptimizerConfig.INSTANCE.enabled && PvpOptimizerConfig.INSTANCE.throwableEgg);

        PvpOptimizerConfig.INSTANCE.throwableEgg = false;
        PvpOptimizerConfig.INSTANCE.save();
        // INSTANCE is replaced before the second init, so a false value can only come from the
        // saved file.
        PvpOptimizerConfig.INSTANCE = new PvpOptimizerConfig();
        PvpOptimizerConfig.init();

        assertFalse(PvpOptimizerConfig.INSTANCE.throwableEgg);
        assertTrue(PvpOptimizerConfig.INSTANCE.enabled);
    }
}
