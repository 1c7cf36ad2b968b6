// Stand-in for the Fabric loader's launcher: boots the real Mixin library, adds the mods' mixin configs, loads the
// game's and the mods' classes through the Mixin transformer, calls the "client" entrypoints, then runs the game.
// Usage: Launcher [--gameDir <dir>]; the config folder is config/ under the game folder.
package net.fabricmc.loader.launch;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Launcher {
	// Served by the parent loader, so that the launcher, Mixin and the game share them.
	private static final List<String> PARENT_FIRST = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.",
		"org.spongepowered.", "org.objectweb.", "com.google.", "net.fabricmc.");

	static final GameClassLoader GAME_LOADER = new GameClassLoader(Launcher.class.getClassLoader());
	static IMixinTransformer transformer;

	public static void main(String[] args) throws Exception {
		int dirIndex = List.of(args).indexOf("--gameDir") + 1;
		Path gameDir = Path.of(dirIndex > 0 ? args[dirIndex] : "");

		MixinBootstrap.init();
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		FabricLoader loader = FabricLoader.getInstance();
		loader.load(gameDir, GAME_LOADER).forEach(Mixins::addConfiguration);
		MixinService.enterDefaultPhase();

		loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
		Class.forName("net.minecraft.client.main.Main", true, GAME_LOADER).getMethod("main", String[].class)
			.invoke(null, (Object) args);
	}

	// Loads game and mod classes itself (child first), each passed through the Mixin transformer.
	static final class GameClassLoader extends ClassLoader {
		GameClassLoader(ClassLoader parent) {
			super(parent);
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			if (PARENT_FIRST.stream().anyMatch(name::startsWith)) {
				return super.loadClass(name, resolve);
			}
			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);
				if (loaded == null) {
					byte[] bytes = transformer.transformClassBytes(name, name, readClass(name));
					if (bytes == null) {
						throw new ClassNotFoundException(name);
					}
					loaded = defineClass(name, bytes, 0, bytes.length);
				}
				if (resolve) {
					resolveClass(loaded);
				}
				return loaded;
			}
		}

		byte[] readClass(String name) throws ClassNotFoundException {
			try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
				return in == null ? null : in.readAllBytes();
			} catch (IOException e) {
				throw new ClassNotFoundException(name, e);
			}
		}
	}
}
