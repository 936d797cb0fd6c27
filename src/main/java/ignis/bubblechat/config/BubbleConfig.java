/*
 * Keeps one setting, whether overhead text shows, in a JSON file named from the mod id in Fabric's
 * config folder. The first read loads the file once into a shared Data instance, and later reads
 * and the setter use that same instance. The setter writes the whole instance back to the file.
 */
package ignis.bubblechat.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import ignis.bubblechat.VotiveBubbleChatMod;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** The mod's settings, kept as JSON in Fabric's config folder and read back on the next start. */
public final class BubbleConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static Data data;

    private static final class Data {
        boolean showOverheadText = true;
    }

    private BubbleConfig() {
    }

    public static boolean showOverheadText() {
        return load().showOverheadText;
    }

    /** Saved at once. */
    public static void setShowOverheadText(boolean value) {
        load().showOverheadText = value;
        try {
            // If this write fails, the new value still holds in memory for the rest of the
            // session, but the file keeps the old one.
            Files.writeString(file(), GSON.toJson(data));
        } catch (IOException e) {
            System.err.println("[VotiveBubbleChat] настройки не сохранены: " + e.getMessage());
        }
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve(VotiveBubbleChatMod.MOD_ID + ".json");
    }

    /** A missing or unreadable file gives the defaults. */
    private static synchronized Data load() {
        if (data == null) {
            try (Reader reader = Files.newBufferedReader(file())) {
                data = GSON.fromJson(reader, Data.class);
            } catch (IOException | JsonParseException ignored) {
            }
            // This is reached when the file is missing, unreadable or malformed, or when Gson
            // yields null for empty input.
            if (data == null) data = new Data();
        }
        return data;
    }
}
