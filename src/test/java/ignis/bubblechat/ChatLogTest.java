/*
 * Checks the chat log a client session writes under logs/votivechat: one file of lines with their
 * section-sign styling and paired meta, a formats file named after the same session, and no log at
 * all while a replay handler is present.
 */
package ignis.bubblechat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.replaymod.replay.ReplayModReplay;

import ignis.bubblechat.logger.ChatLogger;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChatLogTest {
    @TempDir
    Path dir;

    @Test
    void oneLogPerSessionWithStyledLinesTheirMetaAndTheFormatsBesideIt() throws Exception {
        // The meta for the third line arrives before that line and hashes it with its zero-width
        // space included; the cut-off rpmeta body leaves no trace in the log.
        ClientRun.run(dir, "join", "say \u00a7cКрасная строка", "say \u00a7lЖирная \u00a7rи простая",
                "s2c votive:rpmeta raw:{\"h\": \"" + hash("Жирная и простая") + "\", \"m\": {\"who\": \"Ардан\"}}",
                "s2c votive:rpmeta raw:{\"h\": \"" + hash("Тре\u200bтья") + "\", \"m\": {\"n\": 3}}", "say Тре\u200bтья",
                "s2c votive:rpmeta raw:{\"h\": ", "s2c votive:rpformats raw:{\"formats\": {\"s\": \"кричит\"}}", "tick 200", "leave");
        List<Path> files;
        try (Stream<Path> list = Files.list(dir.resolve("logs/votivechat"))) {
            files = list.sorted().toList();
        }
        assertEquals(2, files.size());
        String sid = files.get(1).getFileName().toString().replace(".log", "");
        // Sorted by name, '<sid>.formats.json' comes before '<sid>.log' because 'f' sorts before
        // 'l'.
        assertEquals(sid + ".formats.json", files.get(0).getFileName().toString());
        assertEquals("{\"formats\": {\"s\": \"кричит\"}}", Files.readString(files.get(0)));
        // The '[hh:mm:ss] ' prefix is dropped so lines compare without the clock.
        List<String> log = Files.readAllLines(files.get(1)).stream().map(l -> l.replaceFirst("^\\[\\d\\d:\\d\\d:\\d\\d] ", "")).toList();
        // Each meta line follows its chat line as '#meta <line number>' with compact JSON, and the
        // zero-width space is gone from the logged text.
        assertEquals(List.of("\u00a7cКрасная строка", "\u00a7r\u00a7lЖирная \u00a7rи простая", "#meta 2 {\"who\":\"Ардан\"}",
                "Третья", "#meta 3 {\"n\":3}"), log);
    }

    /** Meta is keyed by the server's hash of the line's plain text, zero-width characters included. */
    private static String hash(String plain) {
        return Integer.toHexString(plain.hashCode());
    }

    @Test
    void nothingIsLoggedWhileAReplayPlays() throws Exception {
        FabricLoader.getInstance().load(getClass().getClassLoader(), dir);
        // With an instance set, getReplayHandler returns non-null, so a replay counts as playing.
        ReplayModReplay.instance = new ReplayModReplay();
        ChatLogger.initialize();
        assertFalse(Files.exists(dir.resolve("logs/votivechat")));
    }
}
