package ignis.bubblechat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Runs the stand-in client inside the stand-in loader, in a JVM of its own, as the README starts it. */
public final class ClientRun {
    public static final String PLAYER = "11111111-1111-1111-1111-111111111111";
    public static final String MOB = "22222222-2222-2222-2222-222222222222";

    private ClientRun() {
    }

    /** Element 0 is what the loader printed before the first command; element i what command i printed. */
    public static List<List<String>> run(Path gameDir, String... commands) throws Exception {
        Path in = gameDir.resolve("commands.txt");
        Path out = gameDir.resolve("output.txt");
        Files.createDirectories(gameDir);
        // Commands go to the client's standard input, one per line.
        Files.write(in, List.of(commands), StandardCharsets.UTF_8);
        // The child uses the same java binary and classpath; fabric.gameDir keeps every file it
        // writes inside the temp dir.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dfabric.gameDir=" + gameDir, "-cp", System.getProperty("java.class.path"),
                "net.fabricmc.loader.impl.launch.Knot")
                .redirectInput(in.toFile()).redirectOutput(out.toFile()).redirectError(new File(gameDir.toFile(), "err.txt")).start();
        // A nonzero exit fails the test and points to err.txt.
        assertEquals(0, process.waitFor(), () -> gameDir.resolve("err.txt").toString());
        List<List<String>> blocks = new ArrayList<>(List.of(new ArrayList<>()));
        for (String line : Files.readAllLines(out, StandardCharsets.UTF_8)) {
            // Each "> " line starts the next command's block, so block i holds what command i
            // printed.
            if (line.startsWith("> ")) {
                blocks.add(new ArrayList<>());
            } else {
                blocks.get(blocks.size() - 1).add(line);
            }
        }
        return blocks;
    }

    /** The {@code s2c votiverp:chat} command for a bubble over an entity. */
    public static String bubble(String uuid, String... messages) {
        // Messages are joined into the JSON array unescaped, so they must not contain quotes or
        // backslashes.
        return "s2c votiverp:chat str:{\"uuid\": \"" + uuid + "\", \"messages\": [\"" + String.join("\", \"", messages) + "\"]}";
    }
}
