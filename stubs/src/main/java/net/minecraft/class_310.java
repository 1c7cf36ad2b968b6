// Stand-in for Minecraft's client (MinecraftClient): what the mod reads and a tick that uses the use key's presses.
package net.minecraft;

public class class_310 {
	private static class_310 instance;

	public class_746 field_1724;
	public class_638 field_1687;
	public final class_315 field_1690 = new class_315();
	public class_239 field_1765;
	public class_636 field_1761;
	public class_437 field_1755;
	public int ticks;

	public class_310() {
		instance = this;
	}

	public static class_310 method_1551() {
		return instance;
	}

	// The mod's mixins hook the head and the tail of this method.
	public void tick() {
		ticks++;
		while (field_1724 != null && field_1690.field_1904.wasPressed()) {
			doItemUse();
		}
	}

	// Main hand first: a block item aimed at a block places it, any other item is used.
	private void doItemUse() {
		for (class_1268 hand : class_1268.values()) {
			class_1799 stack = field_1724.method_5998(hand);
			if (stack.method_7909() instanceof class_1747 && field_1765 instanceof class_3965 hit) {
				field_1761.method_2896(field_1724, hand, hit);
				return;
			}
			if (stack.method_7909() != null && !(stack.method_7909() instanceof class_1747)) {
				field_1761.method_2919(field_1724, hand);
				return;
			}
		}
	}

	public void method_1507(class_437 screen) {
		field_1755 = screen;
		if (screen != null) {
			screen.show();
		}
	}
}
