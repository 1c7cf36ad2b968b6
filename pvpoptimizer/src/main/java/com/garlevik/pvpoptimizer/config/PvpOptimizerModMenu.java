/*
 * Builds the Mod Menu settings screen for this mod with Cloth Config, showing one boolean toggle
 * for each PvpOptimizerConfig field it exposes, grouped into General, Features, Throwables and
 * Blocks tabs in that order. Each toggle starts from the field's current value on the shared
 * PvpOptimizerConfig.INSTANCE. It writes back through its save consumer when the user saves, and
 * the builder then calls config.save.
 */
package com.garlevik.pvpoptimizer.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.class_2561;

public class PvpOptimizerModMenu implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		// The factory runs each time the screen is opened, so toggles read the field values
		// current at that moment; parent is the screen the builder returns to when closed.
		return parent -> {
			// Every save consumer captures this one instance, so edits land on the shared
			// singleton that the rest of the mod reads.
			PvpOptimizerConfig config = PvpOptimizerConfig.INSTANCE;
			ConfigBuilder builder = ConfigBuilder.create()
				.setParentScreen(parent)
				.setTitle(class_2561.method_43470("Jello's PVP Optimizer"));

			ConfigEntryBuilder entryBuilder = builder.entryBuilder();

			ConfigCategory general = builder.getOrCreateCategory(class_2561.method_43470("General"));
			// setDefaultValue only feeds the toggle's reset button; the field itself changes only
			// when the user saves.
			general.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Enabled"), config.enabled)
				.setDefaultValue(true)
				.setSaveConsumer(value -> config.enabled = value)
				.build());

			ConfigCategory features = builder.getOrCreateCategory(class_2561.method_43470("Features"));
			features.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Fishing rod"), config.enableRod)
				.setDefaultValue(true)
				.setSaveConsumer(value -> config.enableRod = value)
				.build());
			features.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Throwables"), config.enableThrowables)
				.setDefaultValue(true)
				.setSaveConsumer(value -> config.enableThrowables = value)
				.build());
			features.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Block placement"), config.enableBlockPlace)
				.setDefaultValue(true)
				.setSaveConsumer(value -> config.enableBlockPlace = value)
				.build());

			ConfigCategory throwables = builder.getOrCreateCategory(class_2561.method_43470("Throwables"));
			throwables.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Snowballs"), config.throwableSnowball)
				.setDefaultValue(true)
				.setSaveConsumer(value -> config.throwableSnowball = value)
				.build());
			throwables.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Eggs"), config.throwableEgg)
				.setDefaultValue(true)
				.setSaveConsumer(value -> config.throwableEgg = value)
				.build());

			ConfigCategory blocks = builder.getOrCreateCategory(class_2561.method_43470("Blocks"));
			blocks.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Obsidian"), config.blockObsidian)
				.setDefaultValue(true)
				.setSaveConsumer(value -> config.blockObsidian = value)
				.build());
			blocks.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Respawn anchor"), config.blockRespawnAnchor)
				.setDefaultValue(true)
				.setSaveConsumer(value -> config.blockRespawnAnchor = value)
				.build());
			blocks.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Glowstone"), config.blockGlowstone)
				.setDefaultValue(true)
				.setSaveConsumer(value -> config.blockGlowstone = value)
				.build());

			// Without this runnable the save consumers would still update the fields, but
			// config.save would never be called from this screen.
			builder.setSavingRunnable(config::save);
			return builder.build();
		};
	}
}
