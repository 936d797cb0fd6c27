/*
 * Drives a client run with bubble packets, ticks, V key presses and the settings toggle, then
 * checks the 'world' draw lines, each giving text, x, y, z and colour. Indexes into out follow the
 * command list, one block per command.
 */
package ignis.bubblechat;

import static ignis.bubblechat.ClientRun.MOB;
import static ignis.bubblechat.ClientRun.PLAYER;
import static ignis.bubblechat.ClientRun.bubble;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BubbleChatTest {
    @TempDir
    Path dir;

    @Test
    void bubblesShowOverHeadsUntilTheirTimeAndHideWithVAndTheSetting() throws Exception {
        List<List<String>> out = ClientRun.run(dir, "join", "entity " + PLAYER + " player 2 0 5", "entity " + MOB + " mob -3 0 4",
                bubble(PLAYER, "Первая", "Вторая"), "tick", "render",
                bubble(MOB, "Моб"), "tick", "render",
                "key v down", "tick", "key v up", "tick", "render",
                "key v down", "tick", "key v up", "tick", "render",
                "tick 80", "render",
                bubble(MOB, "Снова"), "tick", "modmenu", "click 400 220", "click 400 255", "render", "leave");
        // Lines of one bubble stack 0.25 apart, the first on top; x exceeds the entity's x by an
        // amount that grows with the text, 0.22 for three letters and 0.45 for six in these
        // checks.
        assertEquals(List.of("world \"Первая\" 2.45 2.80 5.00 #FFFFFFFF", "world \"Вторая\" 2.45 2.55 5.00 #FFFFFFFF"), out.get(6));
        assertEquals(List.of("world \"Первая\" 2.45 2.80 5.00 #FFFFFFFF", "world \"Вторая\" 2.45 2.55 5.00 #FFFFFFFF",
                "world \"Моб\" -2.78 2.55 4.00 #FFFFFFFF"), out.get(9));
        // One press and release of V hides every bubble.
        assertEquals(List.of(), out.get(14));
        // A second press brings all three back.
        assertEquals(3, out.get(19).size());
        // After 'tick 80' every bubble has run out of time.
        assertEquals(List.of(), out.get(21));
        // The setting is off, so the new bubble is not drawn either.
        assertEquals(List.of(), out.get(27));
    }

    @Test
    void dropsEmptyAndOversizedPacketsKeepsFiftyLinesAndStripsZeroWidth() throws Exception {
        String[] eighty = new String[80];
        java.util.Arrays.setAll(eighty, i -> "m" + i);
        List<List<String>> out = ClientRun.run(dir, "join", "entity " + PLAYER + " player 2 0 5", "entity " + MOB + " mob",
                "s2c votiverp:chat str:", bubble(PLAYER, "x".repeat(70000)), "tick", "render",
                bubble(PLAYER, eighty), bubble(MOB, "При\u200bв\ufeffет"), "tick", "render");
        // Neither an empty 'str:' body nor a 70000-character bubble draws anything.
        assertEquals(List.of(), out.get(7));
        List<String> lines = out.get(11);
        // The eighty lines are cut to the first fifty, plus the mob's one line, giving 51.
        assertEquals(51, lines.size());
        assertEquals("world \"m49\"", lines.get(49).substring(0, 11));
        // The zero-width space and the byte order mark are stripped from the drawn text.
        assertEquals("world \"Привет\"", lines.get(50).substring(0, 14));
    }

    @Test
    void newerPacketsReplaceAndRestartCleanupDropsAbsentPlayersVTogglesOncePerPressLeaveClears() throws Exception {
        String ghost = "33333333-3333-3333-3333-333333333333";
        List<List<String>> out = ClientRun.run(dir, "join", "entity " + PLAYER + " player 2 0 5",
                bubble(PLAYER, "старое"), bubble(PLAYER, "новое"), "tick", "render",
                "tick 40", bubble(PLAYER, "ещё"), "tick", "render", "tick 40", "render",
                bubble(ghost, "призрак"), "tick 200", "entity " + ghost + " player", "render",
                bubble(PLAYER, "снова"), "key v down", "tick 2", "render", "key v up", "tick", "render",
                "key v down", "tick", "key v up", "render",
                "leave", "join", "entity " + PLAYER + " player 2 0 5", "render");
        // The second packet replaces the first bubble instead of adding lines to it.
        assertEquals(List.of("world \"новое\" 2.38 2.55 5.00 #FFFFFFFF"), out.get(6));
        assertEquals(List.of("world \"ещё\" 2.22 2.55 5.00 #FFFFFFFF"), out.get(10));
        // The replaced bubble's time restarted: the first one's would be over by now.
        assertEquals(out.get(10), out.get(12));
        // A bubble that arrived for an entity not yet present is not drawn once that entity
        // appears.
        assertEquals(List.of(), out.get(16));
        // V held over two ticks hides the bubbles once, not once per tick.
        assertEquals(List.of(), out.get(20));
        assertEquals(List.of(), out.get(23));
        // The next press shows the bubble again.
        assertEquals(List.of("world \"снова\" 2.38 2.55 5.00 #FFFFFFFF"), out.get(27));
        // Leaving and joining again clears the bubble.
        assertEquals(List.of(), out.get(31));
    }
}
