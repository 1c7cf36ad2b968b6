// Stand-in for Minecraft's Items: the items the mod and the stand-in game name.
package net.minecraft;

import java.util.Map;

public class class_1802 {
	public static final class_1792 field_8378 = new class_1792("fishing_rod");
	public static final class_1792 field_8543 = new class_1792("snowball");
	public static final class_1792 field_8803 = new class_1792("egg");
	public static final class_1792 field_8281 = new class_1747(class_2246.OBSIDIAN);
	public static final class_1792 field_23141 = new class_1747(class_2246.field_23152);
	public static final class_1792 field_8801 = new class_1747(class_2246.GLOWSTONE);
	public static final class_1792 STONE = new class_1747(class_2246.STONE);

	public static final Map<String, class_1792> BY_NAME = Map.of("fishing_rod", field_8378, "snowball", field_8543,
		"egg", field_8803, "obsidian", field_8281, "respawn_anchor", field_23141, "glowstone", field_8801, "stone", STONE);
}
