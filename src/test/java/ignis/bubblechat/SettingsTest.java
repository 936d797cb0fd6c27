/*
 * Opens the settings screen in a client run, flips the overhead-text toggle, and checks that
 * bubbles stop drawing, the choice lands in config/votivebubblechat.json, Done returns to the chat
 * screen, and a second run with the same game directory reads OFF back.
 */
package ignis.bubblechat;

import static ignis.bubblechat.ClientRun.PLAYER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsTest {
    @TempDir
    Path dir;

    @Test
    void theToggleTurnsBubblesOffIsSavedAndReadBackAndDoneReturnsToTheParent() throws Exception {
        List<List<String>> out = ClientRun.run(dir, "join", "entity " + PLAYER + " player 2 0 5", "chat", "modmenu", "render",
                "click 400 220", ClientRun.bubble(PLAYER, "Привет"), "tick", "render", "click 400 255", "render");
        assertEquals(List.of("text \"Текст над головой: ON\" 364 222 #FFFFFFFF", "text \"Done\" 415 254 #FFFFFFFF",
                "text \"Votive Bubble Chat\" 373 188 #FFFFFFFF"), out.get(5));
        assertEquals("text \"Текст над головой: OFF\" 361 222 #FFFFFFFF", out.get(9).get(0));
        assertTrue(out.get(9).stream().noneMatch(l -> l.startsWith("world")));
        // The chat field, not the settings text, comes first once Done is clicked.
        assertEquals("field \"\" cursor 0", out.get(11).get(0));
        assertTrue(Files.readString(dir.resolve("config/votivebubblechat.json")).contains("\"showOverheadText\": false"));

        // A new JVM run, where block 2 is the render after 'modmenu'.
        assertEquals("text \"Текст над головой: OFF\" 361 222 #FFFFFFFF", ClientRun.run(dir, "modmenu", "render").get(2).get(0));
    }
}
