// Stand-in for Minecraft's Item: a named kind of item.
package net.minecraft;

public class class_1792 {
	public final String name;

	public class_1792(String name) {
		this.name = name;
	}
}
