/*
 * Checks how a 300-character chat line is sent: cut to 256 as plain chat until the server sends
 * 'votiverp:longchat', whole as a longchat payload after that, and cut again after rejoining.
 */
package ignis.bubblechat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LongChatTest {
    @TempDir
    Path dir;

    @Test
    void longLinesGoAsOnePayloadWhileTheServerSupportsItElseAreCut() throws Exception {
        String line = "a".repeat(300);
        String me = "/me " + "b".repeat(296);
        String tp = "/tp " + "c".repeat(296);
        List<List<String>> out = ClientRun.run(dir, "join", "chat", "type " + line, "send",
                "s2c votiverp:longchat", "chat", "tick", "type " + line, "send",
                "chat", "tick", "type " + me, "send", "chat", "tick", "type " + tp, "send",
                "leave", "join", "chat", "tick", "type " + line, "send");
        assertEquals(List.of("chat " + "a".repeat(256)), out.get(4));
        assertEquals(List.of("c2s votiverp:longchat LongChatPayload[message=" + line + "]"), out.get(9));
        // A '/me' command is allowed and goes whole in the payload, slash included.
        assertEquals(List.of("c2s votiverp:longchat LongChatPayload[message=" + me + "]"), out.get(13));
        // '/tp' is not allowed, so it goes as ordinary chat, here not cut.
        assertEquals(List.of("chat " + tp), out.get(17));
        assertEquals(List.of("chat " + "a".repeat(256)), out.get(23));
    }
}
