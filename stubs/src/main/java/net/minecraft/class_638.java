// Stand-in for Minecraft's client world (ClientWorld): the blocks by position; air where none is set.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_638 {
	private final Map<class_2338, class_2248> blocks = new HashMap<>();

	public class_2680 method_8320(class_2338 pos) {
		return new class_2680(blocks.getOrDefault(pos, class_2246.AIR));
	}

	public void setBlock(class_2338 pos, class_2248 block) {
		blocks.put(pos, block);
	}
}
