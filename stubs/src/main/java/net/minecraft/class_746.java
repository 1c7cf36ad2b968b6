// Stand-in for Minecraft's client player (ClientPlayerEntity): the stacks in both hands and the bobber of a cast rod.
package net.minecraft;

public class class_746 {
	private final class_1799[] hands = {new class_1799(null, 0), new class_1799(null, 0)};
	public class_1536 field_7513;

	public class_1799 method_6047() {
		return hands[0];
	}

	public class_1799 method_6079() {
		return hands[1];
	}

	public class_1799 method_5998(class_1268 hand) {
		return hands[hand.ordinal()];
	}

	public void setStackInHand(class_1268 hand, class_1799 stack) {
		hands[hand.ordinal()] = stack;
	}
}
