// Stand-in for Cloth Config's BooleanToggleBuilder: builds a toggle entry.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.gui.entries.BooleanListEntry;
import net.minecraft.class_2561;

public class BooleanToggleBuilder {
	private final class_2561 name;
	private final boolean value;
	private boolean defaultValue;
	private Consumer<Boolean> saveConsumer = value -> { };

	public BooleanToggleBuilder(class_2561 name, boolean value) {
		this.name = name;
		this.value = value;
	}

	public BooleanToggleBuilder setDefaultValue(boolean defaultValue) {
		this.defaultValue = defaultValue;
		return this;
	}

	public BooleanToggleBuilder setSaveConsumer(Consumer<Boolean> saveConsumer) {
		this.saveConsumer = saveConsumer;
		return this;
	}

	public BooleanListEntry build() {
		return new BooleanListEntry(name, value, defaultValue, saveConsumer);
	}
}
