/*
 * Holds the mod's toggles in one shared INSTANCE. init replaces it with the values parsed from the
 * JSON file that path() names in the loader's config folder, and save writes an instance back to
 * that same file. The client reads INSTANCE fields on each tick, so a replaced or changed instance
 * takes effect on the next tick.
 */
package com.garlevik.pvpoptimizer.config;

import com.garlevik.pvpoptimizer.PvpOptimizerClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The mod's settings, kept as JSON in the loader's config folder. Every toggle is on by default.
 */
public class PvpOptimizerConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	public static PvpOptimizerConfig INSTANCE = new PvpOptimizerConfig();

	public boolean enabled = true;
	public boolean enableRod = true;
	public boolean enableThrowables = true;
	public boolean enableBlockPlace = true;
	public boolean throwableSnowball = true;
	public boolean throwableEgg = true;
	public boolean blockObsidian = true;
	public boolean blockRespawnAnchor = true;
	public boolean blockGlowstone = true;

	// Reads the saved settings. Without a file the defaults stay.
	public static void init() {
		Path path = path();
		if (!Files.exists(path)) {
			return;
		}
		try (Reader reader = Files.newBufferedReader(path)) {
			// Gson builds the object through the no-argument constructor, so fields absent from
			// the JSON keep their true defaults; for example {"throwableEgg": false} still leaves
			// enabled on.
			INSTANCE = GSON.fromJson(reader, PvpOptimizerConfig.class);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void save() {
		Path path = path();
		try {
			// Creating the folder first keeps the write from failing on a first save, when the
			// config folder does not exist yet.
			Files.createDirectories(path.getParent());
			Files.writeString(path, GSON.toJson(this));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Path path() {
		return FabricLoader.getInstance().getConfigDir().resolve(PvpOptimizerClient.MOD_ID + ".json");
	}
}
