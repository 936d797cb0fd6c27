package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Stand-in for Fabric Loader's FabricLoader: the mods whose fabric.mod.json is on the class path,
 * their entrypoints (built by the game's class loader) and the game and config folders.
 */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Set<String> mods = new HashSet<>();
    private final Map<String, List<String>> entrypoints = new HashMap<>();
    private ClassLoader gameLoader;
    private Path gameDir;

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Only ids from a fabric.mod.json count; Fabric Loader also reports built-in ones such as
     * minecraft, java and fabricloader.
     */
    public boolean isModLoaded(String id) {
        return mods.contains(id);
    }

    public Path getGameDir() {
        return gameDir;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> instances = new ArrayList<>();
        for (String name : entrypoints.getOrDefault(key, List.of())) {
            try {
                instances.add(type.cast(Class.forName(name, true, gameLoader).getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                // Fabric Loader throws EntrypointException here instead.
                throw new IllegalStateException("entrypoint " + key + " " + name + " could not be created", e);
            }
        }
        return instances;
    }

    /** The launcher's part: reads every fabric.mod.json and returns the mixin configs they name. */
    public List<String> load(ClassLoader gameLoader, Path gameDir) throws IOException {
        this.gameLoader = gameLoader;
        this.gameDir = gameDir;
        Files.createDirectories(getConfigDir());
        List<String> mixinConfigs = new ArrayList<>();
        Enumeration<URL> urls = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
        while (urls.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                mods.add(mod.get("id").getAsString());
                if (mod.has("entrypoints")) {
                    for (Entry<String, JsonElement> e : mod.getAsJsonObject("entrypoints").entrySet()) {
                        // Each entrypoint must be a plain class-name string here; Fabric Loader
                        // also accepts an object with an adapter and a value.
                        e.getValue().getAsJsonArray().forEach(v -> entrypoints.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).add(v.getAsString()));
                    }
                }
                if (mod.has("mixins")) {
                    mod.getAsJsonArray("mixins").forEach(m -> mixinConfigs.add(m.getAsString()));
                }
            }
        }
        return mixinConfigs;
    }
}
