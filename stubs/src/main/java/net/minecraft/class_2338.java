// Stand-in for Minecraft's BlockPos.
package net.minecraft;

public record class_2338(int x, int y, int z) {
	public class_2338 up() {
		return new class_2338(x, y + 1, z);
	}

	@Override
	public String toString() {
		// Prints bare "x y z", unlike Minecraft's BlockPos, which prints BlockPos{x=…, y=…, z=…}.
		return x + " " + y + " " + z;
	}
}
