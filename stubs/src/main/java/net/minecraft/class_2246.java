// Stand-in for Minecraft's Blocks: the blocks the mod and the stand-in game name.
package net.minecraft;

import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class class_2246 {
	public static final class_2248 AIR = new class_2248("air");
	public static final class_2248 STONE = new class_2248("stone");
	public static final class_2248 OBSIDIAN = new class_2248("obsidian");
	public static final class_2248 GLOWSTONE = new class_2248("glowstone");
	public static final class_2248 field_23152 = new class_2248("respawn_anchor");

	/**
	 * Only five blocks exist here. Minecraft's Blocks has no name map, since block names resolve
	 * through the block registry.
	 */
	public static final Map<String, class_2248> BY_NAME = Stream.of(AIR, STONE, OBSIDIAN, GLOWSTONE, field_23152)
		.collect(Collectors.toMap(class_2248::name, block -> block));
}
