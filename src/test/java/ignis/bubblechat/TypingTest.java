/*
 * Checks the typing signal both ways: the client sends 'votiverp:typing' when its chat field turns
 * non-empty or empty, and players and mobs the server reports as typing get dots above them,
 * except far, invisible or unseen players, under F1, or once typing ends.
 */
package ignis.bubblechat;

import static ignis.bubblechat.ClientRun.MOB;
import static ignis.bubblechat.ClientRun.PLAYER;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TypingTest {
    /**
     * The uuid is the local player's in these runs; the typing flag and closing bracket are
     * appended per check.
     */
    private static final String SENT = "c2s votiverp:typing TypingPayload[uuid=00000000-0000-0000-0000-000000000001, typing=";

    @TempDir
    Path dir;

    private static String typing(String uuid, boolean typing) {
        return "s2c votiverp:typing uuid:" + uuid + " bool:" + typing;
    }

    @Test
    void theServerIsToldOncePerChangeAndForEachNewChatAndDotsShowOverTypingPlayersAndMobs() throws Exception {
        List<List<String>> out = ClientRun.run(dir, "join", "entity " + PLAYER + " player 2 0 5", "entity " + MOB + " mob -3 0 4",
                "chat", "type hello", "tick", "type hello!", "tick", "type ", "tick", "esc",
                typing(PLAYER, true), typing(MOB, true), "tick", "render",
                "chat", "type one", "tick", "send", "chat", "type two", "tick", "send");
        // Block 6, the tick after 'type hello', carries true.
        assertEquals(List.of(SENT + "true]"), out.get(6));
        // Editing a field that stays non-empty sends nothing.
        assertEquals(List.of(), out.get(8));
        // Emptying the field sends false.
        assertEquals(List.of(SENT + "false]"), out.get(10));
        // Dots show over both the player and the mob, at y 2.30, which is 0.25 below a bubble's
        // bottom line at 2.55.
        assertEquals(List.of("world \"§7 . \" 2.22 2.30 5.00 #FFFFFFFF", "world \"§7 . \" -2.78 2.30 4.00 #FFFFFFFF"), out.get(15));
        // A chat opened after a message was sent with text announces its typing again.
        assertEquals(List.of(SENT + "true]"), out.get(18));
        assertEquals(List.of(SENT + "true]"), out.get(22));
    }

    @Test
    void noPlayerDotsFarAwayInvisibleOrUnseenNoneUnderF1AndNoneOnceTypingEnds() throws Exception {
        String far = "33333333-3333-3333-3333-333333333333";
        String invisible = "44444444-4444-4444-4444-444444444444";
        String unseen = "55555555-5555-5555-5555-555555555555";
        List<List<String>> out = ClientRun.run(dir, "join", "entity " + PLAYER + " player 2 0 5",
                "entity " + far + " player 0 0 65", "entity " + invisible + " player 1 0 3 invisible", "entity " + unseen + " player 1 0 2 unseen",
                typing(PLAYER, true), typing(far, true), typing(invisible, true), typing(unseen, true), "tick", "render",
                "hud", "render", "hud", typing(PLAYER, false), "tick", "render");
        // Of four typing players, only the near, visible and seen one gets dots.
        assertEquals(List.of("world \"§7 . \" 2.22 2.30 5.00 #FFFFFFFF"), out.get(11));
        // After 'hud', no dots are drawn.
        assertEquals(List.of(), out.get(13));
        // After 'hud' again and then typing false, there are still none.
        assertEquals(List.of(), out.get(17));
    }
}
