/*
 * Starts the client and checks that its mixins are woven, that a bubble is drawn over a player,
 * and that the mod menu opens the settings screen with its title.
 */
package ignis.bubblechat;

import static ignis.bubblechat.ClientRun.PLAYER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path dir;

    @Test
    void startsWovenDrawsABubbleAboveThePlayerAndOpensTheSettings() throws Exception {
        List<List<String>> out = ClientRun.run(dir, "join", "entity " + PLAYER + " player 2 0 5",
                ClientRun.bubble(PLAYER, "Привет"), "tick", "render", "modmenu", "render", "leave");

        // Block 0 is what the loader printed before any command, where the woven mixin classes are
        // named.
        String woven = String.join("\n", out.get(0));
        for (String mixin : List.of("AnyChatScreenMixin", "ChatScreenAccessor", "DrawContextMixin", "EntityRendererMixin", "PlayerEntityRendererMixin")) {
            assertTrue(woven.contains("ignis.bubblechat.mixins." + mixin), woven);
        }
        // At the entity's x and z, above its 1.8-block height.
        assertEquals(List.of("world \"Привет\" 2.45 2.55 5.00 #FFFFFFFF"), out.get(5));
        // Block 7 is the render after 'modmenu'.
        assertTrue(out.get(7).contains("text \"Votive Bubble Chat\" 373 188 #FFFFFFFF"), out.get(7).toString());
    }
}
