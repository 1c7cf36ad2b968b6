// Stand-in for Cloth Config's BooleanListEntry: a toggle with its value, its default and what saving it does.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.function.Consumer;

import net.minecraft.class_2561;

public class BooleanListEntry {
	public final class_2561 name;
	public final boolean defaultValue;
	public boolean value;
	private final Consumer<Boolean> saveConsumer;

	public BooleanListEntry(class_2561 name, boolean value, boolean defaultValue, Consumer<Boolean> saveConsumer) {
		this.name = name;
		this.value = value;
		this.defaultValue = defaultValue;
		this.saveConsumer = saveConsumer;
	}

	public void save() {
		saveConsumer.accept(value);
	}

	@Override
	public String toString() {
		return name + ": " + (value ? "on" : "off");
	}
}
