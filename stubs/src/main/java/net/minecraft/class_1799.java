// Stand-in for Minecraft's ItemStack: an item and a count; an empty stack has no item.
package net.minecraft;

public class class_1799 {
	private final class_1792 item;
	private int count;

	public class_1799(class_1792 item, int count) {
		this.item = item;
		this.count = count;
	}

	public class_1792 method_7909() {
		return count > 0 ? item : null;
	}

	public int method_7947() {
		return count;
	}

	public boolean method_31574(class_1792 other) {
		return method_7909() == other;
	}

	public void decrement() {
		count--;
	}
}
