package ignis.bubblechat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChatHelpTest {
    @TempDir
    Path dir;

    @Test
    void thePanelOpensFromItsButtonInsertsCommandsAndCodesScrollsClosesOnEscapeAndServesTheChatAgainAfterSettings() throws Exception {
        List<List<String>> out = ClientRun.run(dir, "join", "chat", "render", "click 700 458", "render",
                "click 532 214", "click 750 166", "render", "click 682 264", "render",
                "click 802 166", "render", "scroll 600 300 -1", "render", "esc", "render", "esc", "render",
                "chat", "modmenu", "click 400 258", "render", "click 700 458", "render",
                "scroll 600 300 -1", "render", "click 700 174", "render");
        // The button label at 704 455 is where the next command clicks (700 458) to open the
        // panel.
        assertTrue(out.get(3).contains("text \"Команды и украшения чата\" 704 455 #FFE7A54C"));
        for (String drawn : List.of("\"Команды и украшения чата\" 522 165", "\"Команды\" 694 165", "\"Цвета\" 750 165",
                "\"Анимации\" 794 165", "\"/s\" 527 211", "\"крик\" 558 211")) {
            assertTrue(out.get(5).stream().anyMatch(l -> l.startsWith("text " + drawn)), drawn);
        }
        assertTrue(out.get(8).contains("text \"&c\" 686 261 #FFF0B45E"));
        // The "/s" row inserted "/s " and the &c colour was added after it; the cursor ends at 5.
        assertEquals("field \"/s &c\" cursor 5", out.get(10).get(0));
        assertTrue(out.get(12).contains("text \"&j\" 529 199 #FFF0B45E"));
        // One scroll step moves the rows up 12 pixels, from 199 to 187.
        assertTrue(out.get(14).contains("text \"&j\" 529 187 #FFF0B45E"));
        // Escape closes the panel first, then the chat.
        assertEquals(List.of("field \"/s &c\" cursor 5", "text \"Команды и украшения чата\" 704 455 #FFE7A54C"), out.get(16));
        // The second escape closes the chat, and nothing is drawn.
        assertEquals(List.of(), out.get(18));
        // Back from the settings screen (Done), the chat screen's events start afresh: one button, one click opens.
        assertEquals(List.of("field \"\" cursor 0", "text \"Команды и украшения чата\" 704 455 #FFE7A54C"), out.get(22));
        assertTrue(out.get(24).contains("text \"Команды и украшения чата\" 522 165 #FFE0D2C2"));
        // A row scrolled up under the tabs does not take a tab click: the tab switches, nothing is typed.
        assertTrue(out.get(28).containsAll(List.of("field \"\" cursor 0", "text \"Команды\" 694 165 #FFF0B45E")));
    }
}
