/*
 * Runs a client through chat lines with animation codes and reads the chat HUD's draw lines back,
 * where out.get(i) holds what command i printed. The checks cover per-glyph colours that move with
 * ticks, a gradient between two end colours, a line typed out one glyph per tick, and the help
 * panel showing the codes.
 */
package ignis.bubblechat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AnimatedTextTest {
    @TempDir
    Path dir;

    /** The glyphs drawn on one chat HUD row, as {@code text "<glyph>" <x> <y> #<colour>} lines. */
    private static List<String[]> row(List<String> block, int y) {
        // From the last quote on, a line reads '" x y #colour', so split element 2 is y; the glyph
        // starts at index 6, just after 'text "'.
        return block.stream().filter(l -> l.startsWith("text ") && l.substring(l.lastIndexOf('"')).split(" ")[2].equals(String.valueOf(y)))
                .map(l -> new String[]{l.substring(6, l.lastIndexOf('"')), l.substring(l.lastIndexOf(' ') + 1)}).collect(Collectors.toList());
    }

    private static String glyphs(List<String[]> row) {
        return row.stream().map(g -> g[0]).collect(Collectors.joining());
    }

    @Test
    void codedChatIsDrawnAnimatedGlyphByGlyphAndThePanelShowsCodesAsTyped() throws Exception {
        List<List<String>> out = ClientRun.run(dir, "join", "say &jРадуга над рекой", "render", "tick 5", "render",
                "say &gceЗакат", "say &tПисьмо пишется", "render", "tick 4", "render",
                "chat", "render", "click 700 458", "render", "click 802 166", "render", "esc", "esc",
                "leave", "join", "render");
        List<String[]> first = row(out.get(3), 440);
        assertEquals("Радуга над рекой", glyphs(first));
        // More than five colours across sixteen glyphs means the glyphs are coloured one by one.
        assertTrue(first.stream().map(g -> g[1]).distinct().count() > 5);
        // Block 5 follows 'tick 5', so the same glyphs must have moved to other colours.
        assertNotEquals(first.stream().map(g -> g[1]).toList(), row(out.get(5), 440).stream().map(g -> g[1]).toList());

        List<String[]> gradient = row(out.get(8), 431);
        assertEquals("Закат", glyphs(gradient));
        // The '&t' line sent later takes the bottom row, so the gradient sits one row up at 431;
        // its first and fifth glyphs carry exactly the 'c' and 'e' end colours.
        assertEquals("#FFFF5555", gradient.get(0)[1]);
        assertEquals("#FFFFFF55", gradient.get(4)[1]);
        // Right after sending, the '&t' line shows no glyphs; four ticks later it shows four.
        assertEquals("", glyphs(row(out.get(8), 440)));
        assertEquals("Пись", glyphs(row(out.get(10), 440)));

        List<String> panel = out.get(16);
        assertTrue(panel.contains("text \"&j\" 529 199 #FFF0B45E"), panel.toString());
        assertEquals("Радуга над рекой", glyphs(row(panel, 199)).substring("&jРадуга".length()));
        // Leaving the server empties the cache: the typing-out starts again.
        assertEquals("", glyphs(row(out.get(21), 440)));
    }
}
