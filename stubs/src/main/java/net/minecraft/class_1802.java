// Stand-in for Minecraft's Items: the items the mod and the stand-in game name.
package net.minecraft;

import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class class_1802 {
	public static final class_1792 field_8378 = new class_1792("fishing_rod");
	public static final class_1792 field_8543 = new class_1792("snowball");
	public static final class_1792 field_8803 = new class_1792("egg");
	public static final class_1792 field_8281 = new class_1747(class_2246.OBSIDIAN);
	public static final class_1792 field_23141 = new class_1747(class_2246.field_23152);
	public static final class_1792 field_8801 = new class_1747(class_2246.GLOWSTONE);
	public static final class_1792 STONE = new class_1747(class_2246.STONE);

	/**
	 * Only these seven items can be found by name. Minecraft's Items holds far more and has no
	 * such map, since items are looked up through the item registry.
	 */
	public static final Map<String, class_1792> BY_NAME = Stream.of(field_8378, field_8543, field_8803, field_8281,
		field_23141, field_8801, STONE).collect(Collectors.toMap(item -> item.name, item -> item));
}
