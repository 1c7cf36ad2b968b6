// Stand-in for the Fabric loader's FabricLoader: the mods found on the class path, their entrypoints and the
// config folder. The launcher fills it in.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	private final Map<String, List<String>> entrypoints = new HashMap<>();
	private Path gameDir = Path.of("");
	private ClassLoader classLoader = FabricLoader.class.getClassLoader();

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	// Reads every fabric.mod.json on the class path and returns the mixin configs that the mods name.
	public List<String> load(Path gameDir, ClassLoader classLoader) throws IOException {
		this.gameDir = gameDir;
		this.classLoader = classLoader;
		List<String> mixinConfigs = new ArrayList<>();
		for (URL url : Collections.list(classLoader.getResources("fabric.mod.json"))) {
			try (Reader reader = new InputStreamReader(url.openStream())) {
				JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
				if (mod.has("entrypoints")) {
					for (Map.Entry<String, JsonElement> entry : mod.getAsJsonObject("entrypoints").entrySet()) {
						List<String> classes = entrypoints.computeIfAbsent(entry.getKey(), key -> new ArrayList<>());
						entry.getValue().getAsJsonArray().forEach(name -> classes.add(name.getAsString()));
					}
				}
				if (mod.has("mixins")) {
					mod.getAsJsonArray("mixins").forEach(name -> mixinConfigs.add(name.getAsString()));
				}
			}
		}
		return mixinConfigs;
	}

	public Path getConfigDir() {
		return gameDir.resolve("config");
	}

	// A new instance of each class named under the key, loaded by the game's class loader.
	public <T> List<T> getEntrypoints(String key, Class<T> type) {
		List<T> instances = new ArrayList<>();
		for (String name : entrypoints.getOrDefault(key, List.of())) {
			try {
				instances.add(type.cast(Class.forName(name, true, classLoader).getDeclaredConstructor().newInstance()));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot create entrypoint " + name, e);
			}
		}
		return instances;
	}
}
