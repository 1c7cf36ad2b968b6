// Stand-in for Cloth Config's ConfigBuilder: builds a config screen of categories of toggles. The screen is
// shown as text; toggle, reset, save and cancel are typed while it is open.
package me.shedaniel.clothconfig2.api;

import java.util.LinkedHashMap;
import java.util.Map;

import me.shedaniel.clothconfig2.gui.entries.BooleanListEntry;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

public class ConfigBuilder {
	private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();
	private class_437 parent;
	private class_2561 title = class_2561.method_43470("Config");
	private Runnable savingRunnable = () -> { };

	public static ConfigBuilder create() {
		return new ConfigBuilder();
	}

	public ConfigBuilder setParentScreen(class_437 parent) {
		this.parent = parent;
		return this;
	}

	public ConfigBuilder setTitle(class_2561 title) {
		this.title = title;
		return this;
	}

	public ConfigEntryBuilder entryBuilder() {
		return new ConfigEntryBuilder();
	}

	public ConfigCategory getOrCreateCategory(class_2561 name) {
		return categories.computeIfAbsent(name.text(), key -> new ConfigCategory(name));
	}

	public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
		this.savingRunnable = savingRunnable;
		return this;
	}

	/**
	 * In this stub the built screen prints its categories and entries as text and takes typed
	 * commands, while Cloth Config draws a graphical screen with widgets.
	 */
	public class_437 build() {
		return new class_437(title) {
			@Override
			public void show() {
				super.show();
				for (ConfigCategory category : categories.values()) {
					System.out.println("[" + category.name + "]");
					category.entries.forEach(entry -> System.out.println("  " + entry));
				}
			}

			@Override
			public boolean command(String[] words) {
				switch (words[0]) {
					case "toggle", "reset" -> {
						String name = String.join(" ", words).substring(words[0].length()).trim();
						BooleanListEntry entry = categories.values().stream().flatMap(category -> category.entries.stream())
							.filter(candidate -> candidate.name.text().equals(name)).findFirst().orElse(null);
						if (entry == null) {
							System.out.println("No entry named '" + name + "'");
						} else {
							entry.value = words[0].equals("toggle") ? !entry.value : entry.defaultValue;
							System.out.println(entry);
						}
					}
					case "save" -> {
						categories.values().forEach(category -> category.entries.forEach(BooleanListEntry::save));
						savingRunnable.run();
						System.out.println("Saved");
						class_310.method_1551().method_1507(parent);
					}
					case "cancel" -> class_310.method_1551().method_1507(parent);
					default -> {
						return false;
					}
				}
				return true;
			}
		};
	}
}
