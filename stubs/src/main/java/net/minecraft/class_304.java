// Stand-in for Minecraft's key binding (KeyBinding): held state and the count of presses not yet handled.
package net.minecraft;

public class class_304 {
	private boolean pressed;
	private int timesPressed;

	public boolean method_1434() {
		return pressed;
	}

	public void setPressed(boolean pressed) {
		if (pressed) {
			timesPressed++;
		}
		this.pressed = pressed;
	}

	// Consumes one counted press.
	public boolean wasPressed() {
		if (timesPressed == 0) {
			return false;
		}
		timesPressed--;
		return true;
	}
}
