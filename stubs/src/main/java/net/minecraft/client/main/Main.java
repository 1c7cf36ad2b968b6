// Stand-in for Minecraft's game: a text client. It reads a player's actions, one a line, from standard input
// and runs them on a client with a player in a world; the uses print what happens.
package net.minecraft.client.main;

import com.terraformersmc.modmenu.ModMenu;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_746;

public final class Main {
	private static final String HELP = "commands: hold main|off <item> [count], block <x> <y> <z> <block|air>, "
		+ "aim <x> <y> <z>|none, press, release, tick [n], lag <n>, leave, join, config, quit";

	/**
	 * The arguments are ignored, while Minecraft's Main parses them as launch options. The whole
	 * game is this loop over standard input, and it opens no window.
	 */
	public static void main(String[] args) throws IOException {
		class_310 client = new class_310();
		class_746 player = new class_746();
		class_638 world = new class_638();
		class_636 interactions = new class_636(world);
		client.field_1724 = player;
		client.field_1687 = world;
		client.field_1761 = interactions;
		System.out.println("In the world. " + HELP);

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			String[] words = line.trim().split("\\s+");
			// An open screen sees each non-blank line first, and a line it takes never reaches the
			// game's own commands.
			if (words[0].isEmpty() || client.field_1755 != null && client.field_1755.command(words)) {
				continue;
			}
			try {
				switch (words[0]) {
					case "hold" -> {
						class_1268 hand = words[1].equals("off") ? class_1268.field_5810 : class_1268.field_5808;
						player.setStackInHand(hand, words[2].equals("empty") ? new class_1799(null, 0)
							: new class_1799(named(class_1802.BY_NAME, words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1));
					}
					case "block" -> world.setBlock(pos(words), named(class_2246.BY_NAME, words[4]));
					case "aim" -> client.field_1765 = words[1].equals("none") ? null : new class_3965(pos(words));
					case "press" -> client.field_1690.field_1904.setPressed(true);
					case "release" -> client.field_1690.field_1904.setPressed(false);
					case "tick" -> {
						for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
							client.tick();
						}
					}
					case "lag" -> interactions.lag = Integer.parseInt(words[1]);
					case "leave" -> {
						client.field_1724 = null;
						client.field_1687 = null;
					}
					case "join" -> {
						client.field_1724 = player;
						client.field_1687 = world;
					}
					case "config" -> ModMenu.openConfigScreen(client);
					case "quit" -> {
						return;
					}
					default -> System.out.println(HELP);
				}
			} catch (IndexOutOfBoundsException | IllegalArgumentException e) {
				System.out.println(HELP);
			}
		}
	}

	private static <T> T named(Map<String, T> names, String name) {
		if (!names.containsKey(name)) {
			throw new IllegalArgumentException(name);
		}
		return names.get(name);
	}

	private static class_2338 pos(String[] words) {
		return new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
	}
}
