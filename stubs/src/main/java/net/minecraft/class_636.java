// Stand-in for Minecraft's interaction manager: performs a use as the server would and prints its outcome;
// under lag the server loses the use.
package net.minecraft;

public class class_636 {
	private final class_638 world;
	public int lag;

	public class_636(class_638 world) {
		this.world = world;
	}

	// Use an item: a rod is cast or reeled in, a snowball or egg is thrown.
	public void method_2919(class_746 player, class_1268 hand) {
		class_1799 stack = player.method_5998(hand);
		String what = what(hand, stack);
		if (lost(what)) {
			return;
		}
		if (stack.method_31574(class_1802.field_8378)) {
			player.field_7513 = player.field_7513 == null ? new class_1536() : null;
			report(what, player.field_7513 != null ? "cast" : "reeled in");
		} else {
			stack.decrement();
			report(what, "thrown, " + stack.method_7947() + " left");
		}
	}

	// Use a block item on a block: placed on top of it when that space is empty.
	public void method_2896(class_746 player, class_1268 hand, class_3965 hit) {
		class_1799 stack = player.method_5998(hand);
		String what = what(hand, stack);
		if (lost(what)) {
			return;
		}
		class_2338 above = hit.method_17777().up();
		if (!world.method_8320(above).method_27852(class_2246.AIR)) {
			report(what, "blocked at " + above);
			return;
		}
		world.setBlock(above, ((class_1747) stack.method_7909()).method_7711());
		stack.decrement();
		report(what, "placed at " + above + ", " + stack.method_7947() + " left");
	}

	private boolean lost(String what) {
		if (lag == 0) {
			return false;
		}
		lag--;
		report(what, "lost to lag");
		return true;
	}

	private static String what(class_1268 hand, class_1799 stack) {
		return (hand == class_1268.field_5808 ? "main " : "off ") + stack.method_7909().name;
	}

	private static void report(String what, String outcome) {
		System.out.println("tick " + class_310.method_1551().ticks + ": " + what + " " + outcome);
	}
}
