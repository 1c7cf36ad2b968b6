// Stand-in for Minecraft's Screen: shown as text; the game hands it each line typed while it is open.
package net.minecraft;

public class class_437 {
	protected final class_2561 title;

	protected class_437(class_2561 title) {
		this.title = title;
	}

	public void show() {
		System.out.println("== " + title + " ==");
	}

	// True when the screen took the command.
	public boolean command(String[] words) {
		return false;
	}
}
